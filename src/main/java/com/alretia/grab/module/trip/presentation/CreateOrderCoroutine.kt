/*
 * Starts order creation along one of two paths, chosen by the null check below.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import com.alretia.pay.data.hw.HwPayVM

/**
 * 创建订单
 * createOrderIntent 为空时用当前预估数据构建并交给 HwPayVM，否则直接发送给 OrderPrepayVM
 */
internal fun TripActivity.createOrder(createOrderIntent: OrderPrepayVM.Intent.CreateOrderIntent?) {
    if (createOrderIntent == null) {
        // A null argument builds a CreateOrderIntent from the current selectedService,
        // estimationData, pickUpPoint and getOffPoint. That intent is wrapped in a pay-environment
        // check instead of going straight to orderPrePayVM.
        hwPayVM.sendUiIntent(
            HwPayVM.Intent.CheckPayEnvIntent(
                this,
                OrderPrepayVM.Intent.CreateOrderIntent(
                    selectedCarService = selectedService,
                    estimationData = estimationData,
                    pickUpPoint = pickUpPoint,
                    getOffPoint = getOffPoint,
                ),
            ),
        )
    } else {
        orderPrePayVM.sendUiIntent(createOrderIntent)
    }
}
