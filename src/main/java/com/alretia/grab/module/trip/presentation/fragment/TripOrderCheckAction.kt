/*
 * Fetches one trip order's detail and refreshes the trip list fragment unless the order now shows
 * the driver has arrived.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.data.order.TripOrderRepository
import com.alretia.libbase.listloader.LoadType
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.CoroutineScope

/**
 * @Description 查询订单详情，司机未到达时刷新行程列表
 */
class TripOrderCheckAction(private val tripInfo: TripInfo, private val fragment: TripListFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.d("TripListFragment", "查询订单")
        val requestHelper = TripOrderRepository()
        // A missing order id is sent as an empty string; the request is still made.
        val result = requestHelper.queryTripOrderDetail(tripInfo.businessOrderId ?: "")
        // A failed query causes no refresh.
        if (result.isSuccess) {
            // A successful result with null data also refreshes, because the status then reads as
            // null and differs from the arrived code.
            if (result.data?.orderStatus != TripOrderStatus.DRIVER_ARRIVED.orderStatus) {
                fragment.loadTripList(LoadType.MANUAL_REFRESH)
            }

        }
    }
}
