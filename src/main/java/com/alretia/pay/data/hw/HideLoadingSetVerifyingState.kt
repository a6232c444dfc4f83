/*
 * Reducer that hides loading and moves the pay state to PayEnvReadyState, which holds the given
 * source.
 */
package com.alretia.pay.data.hw

internal class HideLoadingSetVerifyingState(private val source: Any?) : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(state: HwPayVM.State): HwPayVM.State {
        return state.copy(
            loadingState = state.loadingState.hide(),
            iapPayState = HwPayVM.IapPayState.PayEnvReadyState(source),
        )
    }
}
