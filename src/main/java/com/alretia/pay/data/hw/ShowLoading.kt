/*
 * Reducer that returns the state with its loading indicator switched to shown.
 */
package com.alretia.pay.data.hw

object ShowLoading : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(it: HwPayVM.State): HwPayVM.State {
        return it.updateLoading(it.loadingState.show())
    }
}
