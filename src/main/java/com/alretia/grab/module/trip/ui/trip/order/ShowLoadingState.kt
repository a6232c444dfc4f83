/*
 * Reducer that, in a single copy, shows the loading indicator and sets prepayState to the given
 * Paying value, keeping every other field.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState

internal class ShowLoadingState(private val paying: PrepayState.Paying) :
    (OrderPrepayState) -> OrderPrepayState {
    override fun invoke(it: OrderPrepayState): OrderPrepayState = it.copy(
        loadingState = it.loadingState.show(),
        prePayState = paying
    )
}
