/*
 * Reducer that sets state to the captured PaySuccess and shows loading through
 * loadingState.show(), both in one copy call.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 应用补差价支付成功状态
 */
private class ApplyPaySuccess(private val paySuccessState: SupplementPayState.PaySuccess) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State = it.copy(
        loadingState = it.loadingState.show(),
        payState = paySuccessState
    )

}
