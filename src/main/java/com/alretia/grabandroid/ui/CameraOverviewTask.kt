/*
 * After a short delay, draws the area place's overlay and moves the camera to an overview around
 * the referenced child place.
 */
package com.alretia.grabandroid.ui

import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.manager.MapMarkerManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal class CameraOverviewTask(
    private val place: AreaPlace,
    private val activity: MapLocationActivity,
    private val childPlace: Ref.ObjectRef<Place>
) {
    suspend fun showOverview() {
        delay(200L)
        MapMarkerManager.addAreaPlaceOverlay(place)
        // When getHuaweiMap returns null, the camera move is skipped, but the overlay has already
        // been added.
        activity.commonMapFragment.getHuaweiMap()?.let {
            MapMarkerManager.cameraToOverview(
                it,
                childPlace.element,
                60
            )
        }
    }
}
