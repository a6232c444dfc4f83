/*
 * Reducer that replaces state with the canPay value held by the captured PaySuccess and does not
 * pass loadingState to copy.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 订单可支付
 */
private class ApplyCanPay(private val paySuccessState: SupplementPayState.PaySuccess) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State = it.copy(
        payState = paySuccessState.canPay
    )

}
