/*
 * Reducer that copies the state with loading shown and the pay state set to the given start-pay
 * value.
 */
package com.alretia.pay.data.hw

class StartPay(
    private val startPay: HwPayVM.IapPayState.StartPayState,
) : (HwPayVM.State) -> HwPayVM.State {

    override fun invoke(it: HwPayVM.State): HwPayVM.State {
        return it.copy(
            it.loadingState.show(),
            startPay,
        )
    }
}
