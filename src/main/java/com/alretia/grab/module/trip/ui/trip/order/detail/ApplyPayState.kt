/*
 * Reducer that sets state to the captured CanPay and hides loading through loadingState.hide(),
 * both in one copy call.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 显示支付状态
 */
private class ApplyPayState(private val payState: SupplementPayState.CanPay) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State =
        it.copy(
            loadingState = it.loadingState.hide(),
            payState = payState
        )

}
