/*
 * One show listener is shared across four screens. action picks the static handler, and target is
 * cast to the type that handler expects, which differs per branch.
 */
package com.alretia.grab.module.trip.presentation.activity;

/** Forwards a dialog show event to the handler selected by {@code action}. */
public final class TripShowListener implements android.content.DialogInterface.OnShowListener {
    public final int action;
    public final Object target;

    public TripShowListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onShow(android.content.DialogInterface dialog) {
        // Each action needs its own target type. Action 0 needs a TripCancelOrderActivity, 1 a
        // TripBeforeFragment, 2 a TripInfo model rather than a fragment, and any other value a
        // PlaceGuideDialog. A mismatch throws ClassCastException when the dialog shows.
        switch (action) {
            case 0:
                TripCancelOrderActivity.onDialogShow((TripCancelOrderActivity) target, dialog);
                return;
            case 1:
                com.alretia.grab.module.trip.presentation.fragment.TripBeforeFragment.onConfirmCancelDismissed((com.alretia.grab.module.trip.presentation.fragment.TripBeforeFragment) target, dialog);
                return;
            case 2:
                com.alretia.grab.module.trip.presentation.fragment.TripListFragment.onCancelDialogDismiss((com.alretia.grab.module.trip.data.model.TripInfo) target, dialog);
                return;
            default: com.alretia.modulemap.ui.graphicguide.PlaceGuideDialog.onDialogShown((com.alretia.modulemap.ui.graphicguide.PlaceGuideDialog) target, dialog);
        }
    }
}
