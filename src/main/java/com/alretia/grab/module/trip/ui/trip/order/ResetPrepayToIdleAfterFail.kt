/*
 * Reducer with the same effect as ResetPrepayToIdle: it hides the loading indicator and sets the
 * prepay state to NoneState, copying all other fields.
 */
package com.alretia.grab.module.trip.ui.trip.order

import kotlin.jvm.functions.Function1

/** 隐藏加载并将支付状态重置为 [PrepayState.NoneState]. */
object ResetPrepayToIdleAfterFail : Function1<OrderPrepayVM.OrderPrepayState, OrderPrepayVM.OrderPrepayState> {
    override fun invoke(oldState: OrderPrepayVM.OrderPrepayState) =
        oldState.copy(loadingState = oldState.loadingState.hide(), prePayState = PrepayState.NoneState)
}
