/*
 * Reducer that sets state to SupplementPayState.None through copy and does not pass loadingState,
 * so loading stays as it was.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 重置为空闲状态
 */
private object ResetToIdle : (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State =
        it.copy(payState = SupplementPayState.None)

}
