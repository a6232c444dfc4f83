/*
 * Maps each emitted feedback state to its isFirstFeedback flag and passes it to the wrapped
 * downstream collector.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.FlowCollector

class FirstFeedbackFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<FeedbackVM.State> {
    override suspend fun emit(value: FeedbackVM.State) {
        collector.emit(value.isFirstFeedback)
    }

}
