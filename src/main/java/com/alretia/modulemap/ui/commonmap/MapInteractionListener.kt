/*
 * Callbacks a Huawei map screen reports to, covering readiness, camera motion, location updates,
 * map taps and current-place changes or clicks; only onMapClick must be implemented, since every
 * other member has a default body.
 */
package com.alretia.modulemap.ui.commonmap

import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.model.LatLng
import com.alretia.modulemap.entity.AreaPlace

interface MapInteractionListener {
    fun onMapIsReady(mapView: MapView,hMap: HuaweiMap){}
    fun onCurrentPlaceChange(place: AreaPlace?,isDragging:Boolean){}
    fun onCurrentPlaceClick(place: AreaPlace?){}
    fun onLocationUpdate(latLng: LatLng){}
    fun onCameraMove(){}
    fun onMapClick(latLng: LatLng)
    fun onGetAuth(){}
    fun onCameraIdle(){}
    /**
     * Unlike the other members, this one is asked for a value; it returns null unless overridden.
     */
    fun getUpPoint():AreaPlace?{
        return null
    }
}
