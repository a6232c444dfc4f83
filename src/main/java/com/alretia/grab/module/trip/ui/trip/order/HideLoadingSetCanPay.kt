/*
 * Reducer that hides the loading indicator and sets prepayState to the CanPay value that was
 * passed in.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState

internal class HideLoadingSetCanPay(private val canPay: PrepayState.CanPay) : (OrderPrepayState) -> OrderPrepayState {
    override fun invoke(state: OrderPrepayState) = state.copy(
        loadingState = state.loadingState.hide(),
        prePayState = canPay
    )
}
