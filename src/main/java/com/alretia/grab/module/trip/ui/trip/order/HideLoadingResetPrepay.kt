/*
 * Reducer that copies the state with the loading indicator hidden, keeping prepayState and every
 * other field as is.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState

internal object HideLoadingResetPrepay : (OrderPrepayState) -> OrderPrepayState {
    override fun invoke(state: OrderPrepayState) = state.copy(
        loadingState = state.loadingState.hide()
    )
}
