/*
 * A state reducer that copies an OrderSupplementPayVM.State with payState reset to
 * SupplementPayState.None and keeps every other field unchanged. It holds no state, so one object
 * serves all callers.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.ui.trip.order.detail.OrderSupplementPayVM
import com.alretia.grab.module.trip.ui.trip.order.detail.SupplementPayState

internal object ResetPayStateUpdate : (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {
    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State {
        return it.copy(
            payState = SupplementPayState.None
        )
    }
}
