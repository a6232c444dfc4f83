/*
 * State reducer that keeps every field but resets prepayState to NoneState.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState

internal val ClearPayingState: (OrderPrepayState) -> OrderPrepayState = {
    it.copy(prePayState = PrepayState.NoneState)
}
