/*
 * Reducer that hides loading and returns the pay state to IdlePayState. It is used when the owned
 * order matches the pending order.
 */
package com.alretia.pay.data.hw

internal object HideLoadingToIdleOnPaidOrder : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(state: HwPayVM.State): HwPayVM.State {
        return state.copy(
            loadingState = state.loadingState.hide(),
            iapPayState = HwPayVM.IapPayState.IdlePayState,
        )
    }
}
