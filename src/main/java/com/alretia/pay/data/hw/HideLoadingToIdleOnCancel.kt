/*
 * Reducer that hides loading and returns the pay state to IdlePayState. PaymentResultHandler uses
 * it after a cancelled payment.
 */
package com.alretia.pay.data.hw

internal object HideLoadingToIdleOnCancel : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(state: HwPayVM.State): HwPayVM.State {
        return state.copy(
            loadingState = state.loadingState.hide(),
            iapPayState = HwPayVM.IapPayState.IdlePayState,
        )
    }
}
