/*
 * Builds a new TripOrderTracker2 on each call, serving as a no-argument factory function.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import com.alretia.grab.module.trip.ui.trip.order.TripOrderTracker2

/**
 * 默认订单追踪管理器工厂
 */
internal object OrderDetailStoreFactory : () -> TripOrderTracker2 {

    override fun invoke(): TripOrderTracker2 = TripOrderTracker2()

}
