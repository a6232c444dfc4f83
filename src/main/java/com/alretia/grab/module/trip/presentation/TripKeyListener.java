/*
 * One dialog key listener serves two owners. Action 0 passes the key event to
 * TripActivity.onRideInfoDialogKey, with target as a RideInfoBinding. Any other value goes to
 * ConfigDialogFragment.handleKey.
 */
package com.alretia.grab.module.trip.presentation;

/** Forwards a dialog key event to the handler selected by {@code action}. */
public final class TripKeyListener implements android.content.DialogInterface.OnKeyListener {
    public final int action;
    public final Object target;

    public TripKeyListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
        // The chosen handler's boolean is returned unchanged; under OnKeyListener, true marks the
        // key as consumed.
        return action == 0 ? TripActivity.onRideInfoDialogKey((trip.binding.RideInfoBinding) target, dialog, keyCode, event) : app.dialog.ConfigDialogFragment.handleKey((app.dialog.ConfigDialogFragment) target, dialog, keyCode, event);
    }
}
