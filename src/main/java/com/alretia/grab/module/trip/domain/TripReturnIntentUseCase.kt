/*
 * Builds the return-trip intent for an order. The current GPS fix is reverse-geocoded to a place,
 * and that place's name is searched for up to 10 pickup-type POIs in the order's region. The
 * result nearest the fix becomes the start, and the order's start becomes the destination, with the
 * server-synced time as the car time. If reverse geocoding finds nothing, a toast is shown and
 * null is returned, so callers must handle a missing intent.
 */
package com.alretia.grab.module.trip.domain

import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.extands.toItinerary
import com.alretia.grab.module.trip.ui.trip.order.list.CreateTripVM
import com.alretia.libbase.util.ToastHelper
import com.alretia.libbase.util.logd
import com.alretia.lib_network.interceptor.ServerTimeSync
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.data.repository.TripPoiType
import com.alretia.modulemap.entity.toItinerary
import com.alretia.modulemap.utils.toLatLng
import os.android.mvi.domain.UseCase

class TripReturnIntentUseCase(
    val gpsCityRepository: GpsCityRepository = GpsCityRepository.instance,
    val grabMapRepository: GrabMapRepository = GrabMapRepository.instance
) : UseCase {
    companion object {
        const val TAG = "TripReturnIntent"
    }

    // 根据订单,上车点,计算返程
    suspend operator fun invoke(order: TripInfo): CreateTripVM.Intent.TripReturn? {
        val gpsLocation = gpsCityRepository.getGpsLocation().value
        val gpsLocationLatLng = LatLng(gpsLocation.latitude, gpsLocation.longitude)
        // 通过gps反向地址信息获取最近的地址
        val reverseGeoReuslt =
            grabMapRepository.poiReverseGeo(gpsLocationLatLng.latitude, gpsLocationLatLng.longitude)
        val place = reverseGeoReuslt.places?.firstOrNull()
        if (place == null) {
            logd(TAG, "上车点获取失败")
            ToastHelper.showShort("抱歉，当前位置暂无法提供服务")
            return null
        } else {
            logd(TAG, "gps:$gpsLocationLatLng 上车点:$place")
        }

        // The reverse-geocoded place supplies both the search keyword and the search centre.
        val gpsSuggestPoint = place.name
        // 这里通过上车点关键字去搜索附近的上车点
        // Region third and type fourth, as GrabMapRepositoryImpl and the other callers take them.
        val searchResult = grabMapRepository.poiSearch(
            gpsSuggestPoint,
            place.location.toLatLng(),
            order.regionCode,
            TripPoiType.upCarPoi.id,
            limit = "10"
        )
        // 在搜索结果中选择离当前位置最近的点
        val nearItem =
            searchResult.places?.onEach { it.computeDistance(gpsLocationLatLng) }
                ?.minByOrNull { it.distanceToPoint ?: Double.MAX_VALUE }
        // Each result gets computeDistance against the fix, and the smallest distanceToPoint wins;
        // a null distance ranks as Double.MAX_VALUE. Example: a nearest result at 320 m is used,
        // but at 800 m, or with no results, the reverse-geocoded place is used instead.
        val nearPoint = nearItem
            // 如果超过500米就直接用反查到的上车点
            ?.takeIf { (it.distanceToPoint ?: Double.MAX_VALUE) <= 500 }
            ?: place

        // The order's start (its pick-up) is the destination, so the trip runs from the current
        // spot back to where the ride began.
        val intent = CreateTripVM.Intent.TripReturn(
            upCarPoi = nearPoint.toItinerary(),
            downCarPoi = order.toItinerary(isPickUp = true),
            orderEndTime = ServerTimeSync.timeServer
        )
        logd(TAG, "创建返程意图成功:$intent")
        return intent
    }
}
