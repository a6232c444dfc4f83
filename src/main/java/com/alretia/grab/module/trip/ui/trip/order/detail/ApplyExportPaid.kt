/*
 * Reducer that puts the captured ExportPaid into state through copy. loadingState is not passed
 * and stays as it was.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 应用小票支付
 */
private class ApplyExportPaid(private val exportPaid: SupplementPayState.ExportPaid) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State = it.copy(
        payState = exportPaid
    )

}
