/*
 * Reducer that hides loading and sets the supplement pay state to the given CanPay, replacing
 * whatever state was there before.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import com.alretia.grab.module.trip.ui.trip.order.detail.OrderSupplementPayVM.State

internal class SetPayState(private val payState: SupplementPayState.CanPay) : (State) -> State {
    override fun invoke(p1: State): State {
        return p1.copy(
            loadingState = p1.loadingState.hide(),
            payState = payState
        )
    }
}
