/*
 * Forwards each view click to one of two static CustomDialog handlers. The action code fixed at
 * construction picks the handler, and the handler receives the owning dialog and the clicked view.
 */
package com.alretia.grab.module.trip.presentation.dialog;

import android.view.View;

/**
 * 对话框点击事件监听器
 */
public final class DialogClickListener implements View.OnClickListener {

    public final CustomDialog owner;
    public final int action;
    
    static final int ACTION_NEGATIVE = 0;
    
    public DialogClickListener(CustomDialog owner, int action) {
        this.owner = owner;
        this.action = action;
    }
    
    @Override
    public final void onClick(View v) {
        // Only 0 selects the negative handler; any other value, such as 1 or -1, falls to the
        // positive one.
        switch (action) {
            case ACTION_NEGATIVE:
                CustomDialog.onNegativeClick(owner, v);
                break;
            default:
                CustomDialog.onPositiveClick(owner, v);
                break;
        }
    }
}
