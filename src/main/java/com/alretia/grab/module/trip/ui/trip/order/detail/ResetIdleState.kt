/*
 * Reducer that returns state to SupplementPayState.None and also hides loading through
 * loadingState.hide(), both in one copy call.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 重置状态为空闲
 */
private object ResetIdleState : (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State =
        it.copy(
            loadingState = it.loadingState.hide(),
            payState = SupplementPayState.None
        )

}
