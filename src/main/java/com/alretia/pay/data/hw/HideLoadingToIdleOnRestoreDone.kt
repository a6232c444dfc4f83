/*
 * Reducer that hides loading and returns the pay state to IdlePayState. It is used when a
 * different paid order must be restored first.
 */
package com.alretia.pay.data.hw

internal object HideLoadingToIdleOnRestoreDone : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(state: HwPayVM.State): HwPayVM.State {
        return state.copy(
            loadingState = state.loadingState.hide(),
            iapPayState = HwPayVM.IapPayState.IdlePayState,
        )
    }
}
