/*
 * Handles clicks on TripCancelOrderActivity views. Action 0 calls onViewClick, 1 calls
 * onActionClick, and any other value calls onButtonClick. Each handler gets the activity and the
 * clicked view.
 */
package com.alretia.grab.module.trip.presentation.activity;

/** Forwards a view click to the handler selected by {@code action}. */
public final class TripCancelClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final TripCancelOrderActivity target;

    public TripCancelClickListener(TripCancelOrderActivity target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Because the default covers every unlisted value, an unexpected action reaches
        // onButtonClick rather than failing.
        switch (action) {
            case 0:
                TripCancelOrderActivity.onViewClick(target, v);
                return;
            case 1:
                TripCancelOrderActivity.onActionClick(target, v);
                return;
            default: TripCancelOrderActivity.onButtonClick(target, v);
        }
    }
}
