/*
 * Reducer that ignores its input and returns HwPayVM.State.defaultState() instead.
 */
package com.alretia.pay.data.hw

internal object ResetToDefaultStateOnRestore : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(state: HwPayVM.State): HwPayVM.State = HwPayVM.State.defaultState()
}
