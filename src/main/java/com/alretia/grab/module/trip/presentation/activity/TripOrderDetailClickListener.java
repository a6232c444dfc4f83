/*
 * Handles clicks on TripOrderDetailActivity views. Action 0 calls onMineClick, 1 calls
 * onLocateClick, and any other value calls onBackClick, each with the activity and the clicked
 * view.
 */
package com.alretia.grab.module.trip.presentation.activity;

/** Forwards a view click to the handler selected by {@code action}. */
public final class TripOrderDetailClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final TripOrderDetailActivity target;

    public TripOrderDetailClickListener(TripOrderDetailActivity target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Each case returns after its call, so exactly one handler runs per click; unlisted values
        // fall through to onBackClick.
        switch (action) {
            case 0: TripOrderDetailActivity.onMineClick(target, v);
                return;
            case 1:
                TripOrderDetailActivity.onLocateClick(target, v);
                return;
            default:
                TripOrderDetailActivity.onBackClick(target, v);
        }
    }
}
