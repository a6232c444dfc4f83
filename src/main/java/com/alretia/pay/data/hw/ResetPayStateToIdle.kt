/*
 * Reducer that sets only the pay state to IdlePayState and leaves loading unchanged.
 */
package com.alretia.pay.data.hw

internal object ResetPayStateToIdle : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(state: HwPayVM.State): HwPayVM.State {
        return state.copy(iapPayState = HwPayVM.IapPayState.IdlePayState)
    }
}
