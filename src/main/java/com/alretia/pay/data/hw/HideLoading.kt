/*
 * Reducer that returns the state with its loading indicator switched to hidden.
 */
package com.alretia.pay.data.hw

object HideLoading : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(it: HwPayVM.State): HwPayVM.State {
        return it.updateLoading(it.loadingState.hide())
    }
}
