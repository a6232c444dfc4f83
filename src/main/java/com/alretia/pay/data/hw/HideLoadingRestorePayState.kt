/*
 * Reducer that hides loading and sets PayEnvReadyState using the source of the captured state.
 * That captured state must be InLoginState, or the cast throws.
 */
package com.alretia.pay.data.hw

internal class HideLoadingRestorePayState(private val iapPayState: HwPayVM.IapPayState) : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(state: HwPayVM.State): HwPayVM.State {
        return state.copy(
            loadingState = state.loadingState.hide(),
            iapPayState = HwPayVM.IapPayState.PayEnvReadyState((iapPayState as HwPayVM.IapPayState.InLoginState).source),
        )
    }
}
