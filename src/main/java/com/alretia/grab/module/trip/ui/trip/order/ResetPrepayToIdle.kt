/*
 * State reducer that hides the loading indicator and returns the prepay state to NoneState,
 * leaving every other field unchanged.
 */
package com.alretia.grab.module.trip.ui.trip.order

import kotlin.jvm.functions.Function1

/** 隐藏加载并将支付状态重置为 [PrepayState.NoneState]. */
object ResetPrepayToIdle : Function1<OrderPrepayVM.OrderPrepayState, OrderPrepayVM.OrderPrepayState> {
    override fun invoke(oldState: OrderPrepayVM.OrderPrepayState) =
        oldState.copy(loadingState = oldState.loadingState.hide(), prePayState = PrepayState.NoneState)
}
