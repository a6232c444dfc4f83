/*
 * Reducer that sets state to the captured ExportPaidSuccess and hides loading through
 * loadingState.hide(), both in one copy call.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 应用小票支付结果
 */
private class ApplyExportPaidSuccessState(private val state: SupplementPayState.ExportPaidSuccess) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State = it.copy(
        payState = state,
        loadingState = it.loadingState.hide()
    )

}
