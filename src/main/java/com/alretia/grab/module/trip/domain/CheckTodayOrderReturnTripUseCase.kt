/*
 * Decides whether the home page should offer a return trip for an order. It first needs location
 * to be ready, then fetches one candidate order from the repository. It then checks, in order,
 * that the current GPS fix reverse-geocodes to a place, that the fix is at least 2000 m from the
 * order's pickup, and that the drop-off POI's business type is hotel or attraction. The first
 * failed check stops the rest. The inner block yields a Boolean, and the trailing let turns it
 * into the stored-and-returned order or null.
 */
package com.alretia.grab.module.trip.domain

import com.huawei.hms.maps.common.util.DistanceCalculator
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.order.TripOrderRepository
import com.alretia.libbase.util.logd
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.entity.GrabBusinessType
import com.alretia.modulemap.manager.LocationMonitor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext
import os.android.mvi.domain.UseCase

/**
 * 检查是否有可提示返程的订单:当前位置离订单上车点足够远,且下车点是酒店或景点
 */
class CheckTodayOrderReturnTripUseCase(
    val orderRepository: TripOrderRepository = TripOrderRepository(),
    val grabMapRepository: GrabMapRepository = GrabMapRepository.instance,
    val gpsCityRepository: GpsCityRepository = GpsCityRepository.instance
) : UseCase {
    companion object {
        const val TAG = "CheckTodayOrderReturnTripUseCase"
    }

    /**
     * Holds the last order that passed every check. Only invoke writes it, so it reads null after
     * any failed run.
     */
    var order: TripInfo? = null
        private set

    /**
     * EmptyCoroutineContext adds nothing, so the block runs on the caller's context. Its Boolean
     * is not the return value; the let below maps it to the order.
     */
    suspend operator fun invoke(): TripInfo? = withContext(EmptyCoroutineContext) {
        if (!LocationMonitor.isLocationReady.value) {
            return@withContext false
        }

        val result = orderRepository.getMainPageCanReturnTripOrder()
        val info = result.data
        if (result.isFailure || info == null) {
            logd(TAG, "加载失败或没有符合要求的订单")
            return@withContext false
        }

        val gpsLocation = gpsCityRepository.getGpsLocation().value
        val gpsLocationLatLng = LatLng(gpsLocation.latitude, gpsLocation.longitude)
        // 当前位置需能反查到地点
        val reverseGeoReuslt =
            grabMapRepository.poiReverseGeo(gpsLocationLatLng.latitude, gpsLocationLatLng.longitude)
        if (reverseGeoReuslt.places?.firstOrNull() == null) {
            return@withContext false
        }
        // 要是当前位置距离订单上车点很近了,就先不提醒了
        val distance = DistanceCalculator.computeDistanceBetween(
            gpsLocationLatLng,
            LatLng(info.startLatitude, info.startLongitude)
        )
        logd(TAG, "gpsLocation:$gpsLocationLatLng distance:$distance")
        // Example: a fix 1500 m from the pickup stops here, while one 2500 m away goes on to the
        // drop-off check.
        if (distance < 2000.0) {
            logd(TAG, "距离不足2公里")
            return@withContext false
        }

        // poiId是下车点的
        val endPoiId = info.endPlaceId

        val poiListDetailResult = grabMapRepository.getPoiListDetail(endPoiId)
        val poiDetail = poiListDetailResult.places?.firstOrNull()
        if (poiDetail == null) {
            logd(TAG, "下车点数据查询失败")
            return@withContext false
        }
        // 下车点必须是酒店或者景点
        val businessType = GrabBusinessType.valueOf(poiDetail.businessType)
        if (businessType == null || !businessType.hasHotelOrAttractions()) {
            logd(TAG, "下车点不是酒店或景点：${businessType}")
            return@withContext false
        }

        this@CheckTodayOrderReturnTripUseCase.order = info
        return@withContext true
    }.let {
        // Without this reset, a failed check would keep returning the order from an earlier
        // successful run.
        if (!it) {
            // 上面没检测到就返回false,这里要清空上一次的订单
            this@CheckTodayOrderReturnTripUseCase.order = null
        }
        return@let this@CheckTodayOrderReturnTripUseCase.order
    }


}
