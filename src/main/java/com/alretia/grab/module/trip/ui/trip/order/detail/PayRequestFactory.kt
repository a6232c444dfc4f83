/*
 * Builds a new HwPayRepositoryImpl on each call, serving as a no-argument factory function.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import com.alretia.pay.data.hw.HwPayRepositoryImpl

/**
 * 默认支付仓库工厂
 */
internal object PayRequestFactory : () -> HwPayRepositoryImpl {

    override fun invoke(): HwPayRepositoryImpl = HwPayRepositoryImpl()

}
