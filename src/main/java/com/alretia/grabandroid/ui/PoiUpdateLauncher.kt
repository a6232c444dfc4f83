/*
 * Listens to POI updates in the activity's lifecycle scope and copies the new images onto the
 * matching POI, or its matching children, in the ride-point confirmation view.
 */
package com.alretia.grabandroid.ui

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PoiUpdateLauncher(
    private val activity: MapLocationActivity
) {
    fun launch() {
        activity.centerUiVM.poiUpdate.onEach { place ->
            activity.binding.confirmRidePoint.takeIf { it.isVisible }?.getData()?.let {
                if (it.poi_id == place.poi_id) {
                    it.images = place.images
                }
                it.childs?.forEach { child ->
                    if (child.poi_id == place.poi_id) {
                        child.images = place.images
                    }
                }
            }
        }.launchIn(activity.lifecycleScope)
    }
}
