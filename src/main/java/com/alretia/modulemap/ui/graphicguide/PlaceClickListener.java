/*
 * Forwards a click to one of two static PlaceGuideDialog handlers, passing along the place and
 * dialog captured when the listener was built.
 */
package com.alretia.modulemap.ui.graphicguide;

import android.view.View;

import com.alretia.modulemap.entity.Place;

public final class PlaceClickListener implements View.OnClickListener {
    // Selects which dialog handler this listener forwards to.
    public final int action;
    /**
     * Place handed to whichever handler runs, fixed for this listener's lifetime.
     */
    public final Place place;
    public final PlaceGuideDialog dialog;

    public PlaceClickListener(Place place, PlaceGuideDialog placeGuideDialog, int action) {
        this.action = action;
        this.place = place;
        this.dialog = placeGuideDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 reaches handleDetailClick; every other code goes to handlePictureClick.
        switch (this.action) {
            case 0:
                PlaceGuideDialog.handleDetailClick(this.place, this.dialog, view);
                return;
            default:
                PlaceGuideDialog.handlePictureClick(this.place, this.dialog, view);
                return;
        }
    }
}
