/*
 * Reducer for a Repay intent. It hides loading and moves state to a new SupplementPayState.Paying,
 * built from the canPay stored in the intent's payFailure.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 重新支付，进入支付中状态
 */
private class ApplyPayFailureCanPay(private val uiIntent: OrderSupplementPayVM.Intent.Repay) :
    (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State =
        it.copy(
            loadingState = it.loadingState.hide(),
            payState = SupplementPayState.Paying(
                uiIntent.payFailure.canPay
            )
        )

}
