/*
 * Reducer that sets state to toEnd() of the captured ExportPaidSuccess. It passes no loadingState
 * to copy, so loading stays as it was.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 应用小票支付结果的结束状态
 */
private class ApplyExportStateEnd(private val state: SupplementPayState.ExportPaidSuccess) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State = it.copy(
        payState = state.toEnd()
    )

}
