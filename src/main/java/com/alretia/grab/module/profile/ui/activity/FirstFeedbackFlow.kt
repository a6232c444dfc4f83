/*
 * A flow of FeedbackVM states that, on each collect, collects the source through a
 * FirstFeedbackFilter, so only first-feedback states arrive. flags narrows the same stream to the
 * first-feedback flag, one emission per state, and starts a new upstream collection on every
 * collect.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstFeedbackFlow(val flow: Flow<FeedbackVM.State>) : Flow<FeedbackVM.State> {
    override suspend fun collect(collector: FlowCollector<FeedbackVM.State>) {
        flow.collect(FirstFeedbackFilter(collector))
    }

    val flags: Flow<Boolean> = object : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Each upstream state yields one emission, even when the flag is unchanged.
            flow.collect(FirstFeedbackFlowCollector(collector))
        }
    }
}
