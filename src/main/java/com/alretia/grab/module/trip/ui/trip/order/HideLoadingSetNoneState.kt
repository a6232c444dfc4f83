/*
 * Reducer that hides the loading indicator and resets prepayState to NoneState, leaving payEnabled
 * and other fields unchanged.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState

internal object HideLoadingSetNoneState : (OrderPrepayState) -> OrderPrepayState {
    override fun invoke(state: OrderPrepayState) = state.copy(
        loadingState = state.loadingState.hide(),
        prePayState = PrepayState.NoneState
    )
}
