/*
 * Reducer that hides the loading indicator and replaces prepayState with a cancel failure built
 * from the shared cancelling value and a call result.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState
import component.biz.BizResult
import kotlin.jvm.internal.Ref

internal class HideLoadingSetCancelFailure(private val orderCanceling: Ref.ObjectRef<PrepayState.OrderCanceling>,
                                          private val result: BizResult<Any>) : (OrderPrepayState) -> OrderPrepayState {
    override fun invoke(state: OrderPrepayState) = state.copy(
        loadingState = state.loadingState.hide(),
        prePayState = orderCanceling.element.toOrderCancelFailure(result)
    )
}
