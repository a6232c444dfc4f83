/*
 * Reducer that sets state to toEnd() of the captured ExportPaidSuccess. Copy gets no loadingState,
 * so loading stays as it was.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 应用支付成功的结束状态
 */
private class ApplyExportPaidEnd(private val exportPaidSuccess: SupplementPayState.ExportPaidSuccess) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State = it.copy(
        payState = exportPaidSuccess.toEnd()
    )

}
