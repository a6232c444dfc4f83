/*
 * Builds a new TripOrderRepository on each call, serving as a no-argument factory function.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import com.alretia.grab.module.trip.data.order.TripOrderRepository

/**
 * 默认数据仓库工厂
 */
internal object OrderDataSourceFactory : () -> TripOrderRepository {

    override fun invoke(): TripOrderRepository = TripOrderRepository()

}
