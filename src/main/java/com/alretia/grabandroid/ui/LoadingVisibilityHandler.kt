/*
 * Maps a Boolean to the activity's loading indicator: true shows it, false hides it.
 */
package com.alretia.grabandroid.ui

internal class LoadingVisibilityHandler(
    private val activity: MapLocationActivity
) : Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        if (visible) {
            activity.showLoading()
        } else {
            activity.hideLoading()
        }
    }
}
