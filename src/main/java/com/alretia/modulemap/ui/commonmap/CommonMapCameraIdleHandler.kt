/*
 * Runs when the map camera stops moving: it loads the place's images, updates the fragment's place
 * at the current zoom and marks the move as a drag.
 */
package com.alretia.modulemap.ui.commonmap

import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.entity.Place

class CommonMapCameraIdleHandler(private val fragment: CommonMapFragment) : (Place?) -> Unit {
    override fun invoke(place: Place?) {
        LogUtil.d("CommonMapFragment", "setOnCameraIdleListener InCurrentArea place:${place?.name}${place?.poi_id}", isOnlyDebug = true)
        // A null place returns early and leaves all fragment state unchanged.
        if (place == null) return
        fragment.viewModel.loadPoiImages(place)
        val map = fragment.huaweiMap
        fragment.updatePlace(place, isNeedCollect = true, zoomLevel = map.cameraPosition.zoom)
        fragment.setDraggingByGesture(true)
    }
}
