/*
 * Reducer holding one PayFailure value; applying it copies the state, replacing only prepayState
 * and leaving loading untouched.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState

internal class SetPayFailure(private val payFailure: PrepayState.PayFailure) :
    (OrderPrepayState) -> OrderPrepayState {
    override fun invoke(it: OrderPrepayState): OrderPrepayState =
        it.copy(prePayState = payFailure)
}
