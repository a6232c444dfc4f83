/*
 * Reducer that hides loading and sets InLoginState with the given source. All other fields are
 * left as they were.
 */
package com.alretia.pay.data.hw

internal class HideLoadingSetPendingState(private val source: Any?) : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(state: HwPayVM.State): HwPayVM.State {
        return state.copy(
            loadingState = state.loadingState.hide(),
            iapPayState = HwPayVM.IapPayState.InLoginState(source),
        )
    }
}
