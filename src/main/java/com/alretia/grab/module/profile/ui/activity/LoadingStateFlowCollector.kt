/*
 * Maps each emitted feedback state to its loadingState and passes that LoadingState value to the
 * wrapped downstream collector.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.FlowCollector
import xml.ui.loading.LoadingState

class LoadingStateFlowCollector(private val collector: FlowCollector<LoadingState>) : FlowCollector<FeedbackVM.State> {
    override suspend fun emit(value: FeedbackVM.State) {
        collector.emit(value.loadingState)
    }

}
