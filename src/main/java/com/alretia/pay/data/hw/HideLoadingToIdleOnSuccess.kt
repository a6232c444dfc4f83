/*
 * Reducer that hides loading and returns the pay state to IdlePayState. PaymentResultHandler uses
 * it when the parsed result succeeds.
 */
package com.alretia.pay.data.hw

internal object HideLoadingToIdleOnSuccess : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(state: HwPayVM.State): HwPayVM.State {
        return state.copy(
            loadingState = state.loadingState.hide(),
            iapPayState = HwPayVM.IapPayState.IdlePayState,
        )
    }
}
