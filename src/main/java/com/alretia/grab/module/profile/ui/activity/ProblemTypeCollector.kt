/*
 * Maps each FeedbackVM state to its problemType and forwards it downstream, one emission per
 * state, repeats included.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import app.feedback.ProblemType
import kotlinx.coroutines.flow.FlowCollector

class ProblemTypeCollector(val collector: FlowCollector<ProblemType?>) :
    FlowCollector<FeedbackVM.State> {
    override suspend fun emit(value: FeedbackVM.State) {
        collector.emit(value.problemType)
    }
}
