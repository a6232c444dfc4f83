/*
 * Handles clicks on a widget row in a PlaceAdapter, calling one of two static adapter handlers
 * with the row position captured at creation.
 */
package com.alretia.modulemap.ui.widget;

import android.view.View;

public final class WidgetClickListener implements View.OnClickListener {
    // Selects which adapter handler this listener forwards to.
    public final int action;
    public final PlaceAdapter adapter;
    /**
     * Captured once at creation and not re-read at click time, so a click reports the position the
     * row had when this listener was built.
     */
    public final int position;

    /**
     * The second argument is the position and the third is the action code.
     */
    public WidgetClickListener(PlaceAdapter placeAdapter, int position, int action) {
        this.action = action;
        this.adapter = placeAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 takes the action-widget path; all other codes are handled as normal widget
        // clicks.
        switch (this.action) {
            case 0:
                PlaceAdapter.handleActionWidgetClick(this.adapter, this.position, view);
                return;
            default:
                PlaceAdapter.handleNormalWidgetClick(this.adapter, this.position, view);
                return;
        }
    }
}
