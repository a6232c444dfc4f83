/*
 * Reducer that sets state to the captured ExportPaidFailure and hides loading through
 * loadingState.hide(), both in one copy call.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 应用小票处理
 */
private class ApplyExportState(private val state: SupplementPayState.ExportPaidFailure) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State = it.copy(
        payState = state,
        loadingState = it.loadingState.hide()
    )

}
