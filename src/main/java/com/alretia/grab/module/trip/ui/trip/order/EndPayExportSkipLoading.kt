/*
 * Reducer that moves the prepay state to payExport.toEnd() without hiding or showing loading,
 * unlike EndPayExport, which also hides it.
 */
package com.alretia.grab.module.trip.ui.trip.order

import kotlin.jvm.functions.Function1

/** 将 [PrepayState.PayExport] 转为结束态, 不改加载状态. */
class EndPayExportSkipLoading(private val payExport: PrepayState.PayExport) :
    Function1<OrderPrepayVM.OrderPrepayState, OrderPrepayVM.OrderPrepayState> {
    override fun invoke(oldState: OrderPrepayVM.OrderPrepayState) =
        oldState.copy(prePayState = payExport.toEnd())
}
