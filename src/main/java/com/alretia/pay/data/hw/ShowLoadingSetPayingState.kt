/*
 * Reducer that shows loading and moves the pay state to CheckingPayEnvState, which carries the
 * given source.
 */
package com.alretia.pay.data.hw

/**设置show和外部source*/
internal class ShowLoadingSetPayingState(private val source: Any?) : (HwPayVM.State) -> HwPayVM.State {
    override fun invoke(state: HwPayVM.State): HwPayVM.State {
        return state.copy(
            loadingState = state.loadingState.show(),
            iapPayState = HwPayVM.IapPayState.CheckingPayEnvState(source),
        )
    }
}
