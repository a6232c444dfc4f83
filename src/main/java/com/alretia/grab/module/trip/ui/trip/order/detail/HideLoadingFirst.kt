/*
 * Reducer that copies the state with its loading state hidden and all other fields unchanged.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import com.alretia.grab.module.trip.ui.trip.order.detail.OrderSupplementPayVM.State

internal object HideLoadingFirst : (State) -> State {
    override fun invoke(p1: State): State {
        return p1.copy(loadingState = p1.loadingState.hide())
    }
}
