/*
 * Reducer that puts the captured Paying into state through copy and does not pass loadingState, so
 * loading stays as it was.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 进行补差价支付
 */
private class ApplyPaying(private val paying: SupplementPayState.Paying) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State = it.copy(
        payState = paying
    )

}
