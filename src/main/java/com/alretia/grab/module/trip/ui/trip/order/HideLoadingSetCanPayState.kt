/*
 * Reducer that hides the loading indicator, enables paying, and sets prepayState to a CanPay of
 * the unpayOrder type for the given order.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.data.model.CreateOrderRideResponse
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState

internal class HideLoadingSetCanPayState(private val waitPayOrder: CreateOrderRideResponse) : (OrderPrepayState) -> OrderPrepayState {
    override fun invoke(state: OrderPrepayState) = state.copy(
        loadingState = state.loadingState.hide(),
        payEnabled = true,
        prePayState = PrepayState.CanPay(waitPayOrder, PrepayType.unpayOrder)
    )
}
