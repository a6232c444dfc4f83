/*
 * Dispatches a dialog item click to a GrabWebActivity or a WebViewFragment, passing on the dialog
 * and the clicked index which.
 */
package com.alretia.grab.libcommon.web;

import android.content.DialogInterface;

/** Forwards a dialog click to the handler selected by {@code action}. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int action;

    public DialogClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only 0 selects the activity; every other action value takes the fragment path, so target
        // must match the chosen type or the cast throws ClassCastException.
        switch (action) {
            case 0:
                GrabWebActivity.onChooserOptionSelected((GrabWebActivity) target, dialog, which);
                return;
            default: WebViewFragment.onChooserItemClicked((WebViewFragment) target, dialog, which);
        }
    }
}
