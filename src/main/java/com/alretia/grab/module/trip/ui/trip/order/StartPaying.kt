/*
 * Reducer that swaps the prepay state for payExport.canPay.toPaying(), leaving the loading state
 * exactly as it was.
 */
package com.alretia.grab.module.trip.ui.trip.order

import kotlin.jvm.functions.Function1

/** 将支付状态设为由 canPay 转出的支付中状态, 不改加载状态. */
class StartPaying(private val payExport: PrepayState.PayExport) :
    Function1<OrderPrepayVM.OrderPrepayState, OrderPrepayVM.OrderPrepayState> {
    override fun invoke(oldState: OrderPrepayVM.OrderPrepayState) =
        oldState.copy(prePayState = payExport.canPay.toPaying())
}
