/*
 * State reducer that hides the loading state on a copy and keeps every other field as it was.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import com.alretia.grab.module.trip.ui.trip.order.detail.OrderSupplementPayVM.State

internal object HideLoadingSecond : (State) -> State {
    override fun invoke(p1: State): State {
        return p1.copy(loadingState = p1.loadingState.hide())
    }
}
