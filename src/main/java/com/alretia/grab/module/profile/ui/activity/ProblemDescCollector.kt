/*
 * Relays the problemDesc string of every FeedbackVM state to the wrapped collector, one emission
 * per state.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.FlowCollector

class ProblemDescCollector(val collector: FlowCollector<String>) :
    FlowCollector<FeedbackVM.State> {
    override suspend fun emit(value: FeedbackVM.State) {
        collector.emit(value.problemDesc)
    }
}
