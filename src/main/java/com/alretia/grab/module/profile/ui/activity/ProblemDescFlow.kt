/*
 * Projects the state flow onto problemDesc. Each collect runs the source flow with a
 * ProblemDescCollector around the caller's collector.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProblemDescFlow(val flow: Flow<FeedbackVM.State>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(ProblemDescCollector(collector))
    }
}
