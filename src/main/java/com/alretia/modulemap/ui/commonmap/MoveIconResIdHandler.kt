/*
 * Applies one image resource to both the loading view and the move-status icon, so the two stay in
 * step.
 */
package com.alretia.modulemap.ui.commonmap

class MoveIconResIdHandler(private val fragment: CommonMapFragment) : (Int) -> Unit {

    override fun invoke(iconResId: Int) {
        fragment.binding.loadingView.setImageResource(iconResId)
        fragment.binding.icMoveStatus.setImageResource(iconResId)
    }
}
