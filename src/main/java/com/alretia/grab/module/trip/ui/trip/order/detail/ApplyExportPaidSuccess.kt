/*
 * Reducer that, in a single copy call, hides loading through loadingState.hide() and sets state to
 * the ExportPaidSuccess given at construction.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 隐藏加载中并应用支付成功状态
 */
private class ApplyExportPaidSuccess(private val exportPaidSuccess: SupplementPayState.ExportPaidSuccess) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State = it.copy(
        loadingState = it.loadingState.hide(),
        payState = exportPaidSuccess
    )

}
