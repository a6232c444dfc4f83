/*
 * Reducer that hides loading and puts the supplement pay state straight into Paying, wrapping the
 * given order in CanPay first.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import com.alretia.grab.module.trip.data.model.CreateOrderRideResponse
import com.alretia.grab.module.trip.ui.trip.order.detail.OrderSupplementPayVM.State

internal class SetPayingState(private val waitPayOrder: CreateOrderRideResponse) : (State) -> State {
    override fun invoke(p1: State): State {
        return p1.copy(
            loadingState = p1.loadingState.hide(),
            payState = SupplementPayState.Paying(SupplementPayState.CanPay(waitPayOrder))
        )
    }
}
