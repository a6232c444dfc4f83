/*
 * Exposes the problemType of each source state as its own Flow. Each collect starts a new
 * collection of the source through ProblemTypeCollector.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import app.feedback.ProblemType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProblemTypeFlow(val flow: Flow<FeedbackVM.State>) : Flow<ProblemType?> {
    override suspend fun collect(collector: FlowCollector<ProblemType?>) {
        flow.collect(ProblemTypeCollector(collector))
    }
}
