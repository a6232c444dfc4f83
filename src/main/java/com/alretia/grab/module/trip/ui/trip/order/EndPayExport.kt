/*
 * Reducer that hides loading and replaces the prepay state with payExport.toEnd();
 * EndPayExportSkipLoading does the same without touching the loading state.
 */
package com.alretia.grab.module.trip.ui.trip.order

import kotlin.jvm.functions.Function1

/** 隐藏加载并将 [PrepayState.PayExport] 转为结束态. */
class EndPayExport(private val payExport: PrepayState.PayExport) :
    Function1<OrderPrepayVM.OrderPrepayState, OrderPrepayVM.OrderPrepayState> {
    override fun invoke(oldState: OrderPrepayVM.OrderPrepayState) =
        oldState.copy(loadingState = oldState.loadingState.hide(), prePayState = payExport.toEnd())
}
