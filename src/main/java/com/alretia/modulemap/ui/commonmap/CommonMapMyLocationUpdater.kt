/*
 * Picks a location, stores it in GpsCityRepository and refreshes it, then centers the map on it. A
 * given latLng is used as it is. Otherwise the controller's last location is converted from WGS84
 * to GCJ02 first.
 */
package com.alretia.modulemap.ui.commonmap

import com.huawei.hms.maps.model.LatLng
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.extands.convertWGS84ToGCJ02
import com.alretia.modulemap.extands.toLatLng
import com.alretia.modulemap.manager.MapManager

class CommonMapMyLocationUpdater(private val latLng: LatLng?, private val fragment: CommonMapFragment) {
    suspend operator fun invoke() {
        val ll = if (latLng == null) {
            // toLatLng accepts a missing location as well
            val lastLatLng = (MapManager.getController()?.getLastLocation(fragment.requireActivity())).toLatLng()
            // The converted value, not the raw last location, is what gets stored, logged
            // alongside and shown.
            val currentLatLng = convertWGS84ToGCJ02(lastLatLng)
            LogUtil.d("CommonMapFragment", "setMyLocation lastLatLng: $lastLatLng", isOnlyDebug = true)
            GpsCityRepository.instance.updateLocation(currentLatLng)
            GpsCityRepository.instance.refresh()
            currentLatLng
        } else {
            GpsCityRepository.instance.updateLocation(latLng)
            GpsCityRepository.instance.refresh()
            latLng
        }
        // A null result, which can come only from the fallback path, skips both the location focus
        // and the camera move.
        if (ll != null) { fragment.mapWithSensor?.focusMyLocation(ll); fragment.viewModel.moveCamera(ll, fragment.isBackMyLocation) }
    }
}
