/*
 * Reducer that enters the PayExport state while showing loading; it is the only reducer here that
 * shows the indicator rather than hiding it.
 */
package com.alretia.grab.module.trip.ui.trip.order

import kotlin.jvm.functions.Function1

/** 写入 [PrepayState.PayExport] 并显示加载. */
class ShowPayExportLoading(private val payExport: PrepayState.PayExport) :
    Function1<OrderPrepayVM.OrderPrepayState, OrderPrepayVM.OrderPrepayState> {
    override fun invoke(oldState: OrderPrepayVM.OrderPrepayState) =
        oldState.copy(loadingState = oldState.loadingState.show(), prePayState = payExport)
}
