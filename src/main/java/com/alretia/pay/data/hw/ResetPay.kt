/*
 * Reducer that copies the state with loading hidden and the pay state reset to idle.
 */
package com.alretia.pay.data.hw

object ResetPay : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(it: HwPayVM.State): HwPayVM.State {
        return it.copy(
            it.loadingState.hide(),
            HwPayVM.IapPayState.IdlePayState,
        )
    }
}
