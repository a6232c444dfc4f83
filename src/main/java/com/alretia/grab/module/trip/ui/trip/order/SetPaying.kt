/*
 * Reducer that copies the state with prepayState set to the given Paying value; other fields are
 * unchanged.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState

internal class SetPaying(private val paying: PrepayState.Paying) :
    (OrderPrepayState) -> OrderPrepayState {
    override fun invoke(it: OrderPrepayState): OrderPrepayState = it.copy(prePayState = paying)
}
