/*
 * Sends a click on a CustomDialogFragment view to its positive handler when action is 0, and to
 * its negative handler for any other value. The clicked view is passed along.
 */
package com.alretia.grab.libcommon.widget;

/** Forwards a view click to the handler selected by {@code action}. */
public final class WidgetClickListener implements android.view.View.OnClickListener {
    public final CustomDialogFragment target;
    public final int action;

    public WidgetClickListener(CustomDialogFragment target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (action) {
            case 0:
                CustomDialogFragment.onPositiveClick(target, v);
                return;
            default: CustomDialogFragment.onNegativeClick(target, v);
        }
    }
}
