/*
 * Reducer that hides the loading indicator, enables paying, and puts the given order into a paying
 * prepay state.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.data.model.CreateOrderRideResponse
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState

internal class SetPayingState(private val waitPayOrder: CreateOrderRideResponse) : (OrderPrepayState) -> OrderPrepayState {
    override fun invoke(state: OrderPrepayState) = state.copy(
        loadingState = state.loadingState.hide(),
        payEnabled = true,
        prePayState = PrepayState.Paying(PrepayState.CanPay(waitPayOrder, PrepayType.unpayOrder))
    )
}
