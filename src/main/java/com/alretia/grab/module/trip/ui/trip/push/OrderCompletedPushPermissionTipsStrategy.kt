/*
 * Decides whether to show the push-permission tips while a trip order is calling a driver, and
 * shows them at most once per order. It does this by layering two checks on top of the parent
 * strategy's own decision. The business order id of the last order that reached the parent check
 * is persisted in the default MMKV store. Because of that, the once-per-order rule survives
 * process restarts. The order is read lazily through the supplied lambda on every check.
 */
package com.alretia.grab.module.trip.ui.trip.push

import com.tencent.mmkv.MMKV
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.libbase.util.LogUtil

import grab.push.data.DefaultPushPermissionStrategy

import kotlinx.parcelize.Parcelize

@Parcelize
class OrderCompletedPushPermissionTipsStrategy(
    private var initOrderStatus: Int,
    val getOrderDetail: () -> TripOrderDetailInfo?
) :
    DefaultPushPermissionStrategy() {

    /**
     * 获取上次记录的展示了权限界面的订单id
     */
    private val lastShowOrderId: String?
        get() = MMKV.defaultMMKV().decodeString("push_permission_tips_order_id", null)

    /**
     * 记录展示了权限界面的订单id
     */
    private fun saveLastShowOrderId(businessOrderId: String) {
        MMKV.defaultMMKV().encode("push_permission_tips_order_id", businessOrderId)
    }

    /*
    * 只在订单呼叫司机中时展示; 同一订单已展示过则不再展示
    * */
    override fun isNeedTips(): Boolean {
        val isNeedTips: Boolean
        // A null order detail falls through to the final return false, so no tips are shown
        // without order data.
        getOrderDetail.invoke()?.let {
            if (it.orderStatus != TripOrderStatus.CAR_CALLING.orderStatus) {
                LogUtil.d(
                    type = tag,
                    msg = "订单不是呼叫司机中,不展示",
                    toFile = true
                )
                return false
            }
            val previousEventTime = lastTipsTime
            val lastOrderId = lastShowOrderId
            // Both a nonzero last tips time from the parent and a matching stored order id are
            // needed to suppress the tips, so a stored id alone does not block them.
            if (previousEventTime != 0L && lastOrderId == it.businessOrderId) {
                LogUtil.d(
                    type = tag,
                    msg = "该订单已展示,不展示",
                    toFile = true
                )
                return false
            }
            isNeedTips = super.isNeedTips()
            // The id is recorded whenever the parent check runs, whatever that check returns.
            saveLastShowOrderId(it.businessOrderId ?: "")
            return isNeedTips
        }
        return false
    }

    fun updateInitOrderStatus(initOrderStatus: Int) {
        this.initOrderStatus = initOrderStatus
    }
}
