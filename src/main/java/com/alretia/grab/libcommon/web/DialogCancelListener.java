/*
 * One cancel listener class serves four owners: the int action picks which static handler receives
 * the dialog, and target is cast to that handler's owner type only when the cancel happens.
 */
package com.alretia.grab.libcommon.web;

import android.content.DialogInterface;

import ui.dialog.BasicDialog;

/** Forwards a dialog cancel to the handler selected by {@code action}. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Object target;
    public final int action;

    public DialogCancelListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Values 0 to 2 pick explicit handlers, and any other value falls to the default. In that
        // case target must be an xml.ui.dialog.BasicDialog, or the cast throws ClassCastException.
        switch (action) {
            case 0:
                GrabWebActivity.onChooserCancelled((GrabWebActivity) target, dialog);
                return;
            case 1:
                WebViewFragment.onChooserDismissed((WebViewFragment) target, dialog);
                return;
            case 2:
                BasicDialog.onInnerCancel((BasicDialog) target, dialog);
                return;
            default: xml.ui.dialog.BasicDialog.handleCancel((xml.ui.dialog.BasicDialog) target, dialog);
        }
    }
}
