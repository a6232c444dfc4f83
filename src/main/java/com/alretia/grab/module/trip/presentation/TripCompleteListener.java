/*
 * For action 0 this completion callback makes TripActivity handle its order state. For any other
 * value it reports creation completed to a PushPermissionDialogFragment. target is cast to
 * whichever type the branch needs.
 */
package com.alretia.grab.module.trip.presentation;

/** Forwards a completion callback to the handler selected by {@code action}. */
public final class TripCompleteListener implements os.android.enable.OnCompleteListener {
    public final int action;
    public final Object target;

    public TripCompleteListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onComplete() {
        if (action == 0) {
            TripActivity.handleOrderState((TripActivity) target);
        } else {
            grab.push.ui.PushPermissionDialogFragment.onCreateCompleted((grab.push.ui.PushPermissionDialogFragment) target);
        }
    }
}
