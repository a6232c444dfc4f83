/*
 * Handles each location-readiness value: the user marker is shown on every emission, and only a
 * true value reads the last location, converts it from WGS84 to GCJ-02 and pushes it to the city
 * repository before refreshing it.
 */
package com.alretia.grabandroid.ui

import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.extands.convertWGS84ToGCJ02
import com.alretia.modulemap.extands.toLatLng
import com.alretia.modulemap.manager.MapManager
import kotlinx.coroutines.flow.FlowCollector

class LocationReadyCollector(
    private val activity: MapLocationActivity
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        LogUtil.d("MapLocationActivity","isLocationReady:$value", false, true)
        activity.commonMapFragment.isUserMarkerShow(true)
        // A false value stops here, after the marker call, so no location is read or passed to the
        // repository.
        if (!value) return
        val location = MapManager.getController()?.getLastLocation(activity)
        val launch = location.toLatLng()
        GpsCityRepository.instance.updateLocation(convertWGS84ToGCJ02(launch))
        GpsCityRepository.instance.refresh()
    }
}
