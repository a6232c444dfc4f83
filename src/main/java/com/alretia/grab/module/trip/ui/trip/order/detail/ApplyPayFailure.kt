/*
 * Reducer that puts the captured PayFailure into state through copy and does not pass
 * loadingState.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 应用支付失败状态
 */
private class ApplyPayFailure(private val payFailure: SupplementPayState.PayFailure) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State = it.copy(
        payState = payFailure
    )

}
