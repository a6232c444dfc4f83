/*
 * Reducer for the order prepay state that shows the loading indicator and sets prepayState to the
 * cancelling value held in a shared reference.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState
import kotlin.jvm.internal.Ref

internal class ShowLoadingSetOrderCanceling(private val orderCanceling: Ref.ObjectRef<PrepayState.OrderCanceling>) :
    (OrderPrepayState) -> OrderPrepayState {
    /**
     * Reads element on each invoke rather than at construction, so the latest value written into
     * the reference is the one used.
     */
    override fun invoke(state: OrderPrepayState) = state.copy(
        loadingState = state.loadingState.show(),
        prePayState = orderCanceling.element
    )
}
