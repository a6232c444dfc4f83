/*
 * Reducer that sets the pay state to IdlePayState and leaves loading as it is.
 */
package com.alretia.pay.data.hw

internal object ResetPayStateOnRestore : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(state: HwPayVM.State): HwPayVM.State {
        return state.copy(iapPayState = HwPayVM.IapPayState.IdlePayState)
    }
}
