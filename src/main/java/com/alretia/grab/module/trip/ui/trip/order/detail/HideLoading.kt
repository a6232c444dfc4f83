/*
 * Reducer that hides loading through loadingState.hide(). It does not pass state to copy, so state
 * stays as it was.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

/**
 * 隐藏加载中
 */
private object HideLoading : (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {

    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State =
        it.copy(
            loadingState = it.loadingState.hide()
        )

}
