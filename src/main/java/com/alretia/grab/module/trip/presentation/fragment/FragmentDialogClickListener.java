/*
 * Routes a click to one of two static TripInProgressFragment handlers, chosen by the int action
 * set when the listener is built. Each handler receives the fragment, the dialog given at
 * construction and the clicked view.
 */
package com.alretia.grab.module.trip.presentation.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Fragment 对话框点击事件监听器
 */
public final class FragmentDialogClickListener implements View.OnClickListener {

    public final TripInProgressFragment owner;
    public final Dialog dialog;
    public final int action;
    
    static final int ACTION_HANDLE_CONSULATE_CALL = 0;
    
    public FragmentDialogClickListener(TripInProgressFragment owner, Dialog dialog, int action) {
        this.owner = owner;
        this.dialog = dialog;
        this.action = action;
    }
    
    @Override
    public final void onClick(View v) {
        // Action 0 goes to the consulate handler; every other value, including 1, goes to the
        // emergency contact handler.
        switch (action) {
            case ACTION_HANDLE_CONSULATE_CALL:
                TripInProgressFragment.handleConsulateCall(owner, dialog, v);
                break;
            default:
                TripInProgressFragment.handleEmergencyContactCall(owner, dialog, v);
                break;
        }
    }
}
