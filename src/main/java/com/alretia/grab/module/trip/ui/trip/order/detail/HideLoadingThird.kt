/*
 * Reducer that returns a copy of the state whose loading state is hidden and whose other fields
 * are untouched.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import com.alretia.grab.module.trip.ui.trip.order.detail.OrderSupplementPayVM.State

internal object HideLoadingThird : (State) -> State {
    override fun invoke(p1: State): State {
        return p1.copy(loadingState= p1.loadingState.hide())
    }
}
