/*
 * Reducer that shows loading through loadingState.show(). It does not pass state to copy, so state
 * stays as it was.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 显示加载中
 */
private object ShowLoadingOnly : (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State =
        it.copy(
            loadingState = it.loadingState.show()
        )

}
