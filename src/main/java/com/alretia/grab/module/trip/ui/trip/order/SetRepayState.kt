/*
 * Reducer that replaces the prepay state with the supplied Paying value as given, not derived from
 * the old state, and hides loading.
 */
package com.alretia.grab.module.trip.ui.trip.order

import kotlin.jvm.functions.Function1

/** 写入给定的 [PrepayState.Paying] 并隐藏加载. */
class SetRepayState(private val repay: PrepayState.Paying) :
    Function1<OrderPrepayVM.OrderPrepayState, OrderPrepayVM.OrderPrepayState> {
    override fun invoke(oldState: OrderPrepayVM.OrderPrepayState) =
        oldState.copy(loadingState = oldState.loadingState.hide(), prePayState = repay)
}
