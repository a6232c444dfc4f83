/*
 * Routes a view click to one of three static GraphicGuideActivity handlers, chosen by the action
 * code fixed at construction, so one class can serve several buttons.
 */
package com.alretia.modulemap.ui.graphicguide;

import android.view.View;

public final class GraphicGuideClickListener implements View.OnClickListener {
    // Selects which activity handler this listener forwards to.
    public final int action;
    public final GraphicGuideActivity activity;

    public GraphicGuideClickListener(GraphicGuideActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 and 1 are matched; any other value, negatives included, falls through to
        // handleNestedClick.
        switch (this.action) {
            case 0:
                GraphicGuideActivity.handleCreateClick(this.activity, view);
                return;
            case 1:
                GraphicGuideActivity.handleBlankGuideClick(this.activity, view);
                return;
            default:
                GraphicGuideActivity.handleNestedClick(this.activity, view);
                return;
        }
    }
}
