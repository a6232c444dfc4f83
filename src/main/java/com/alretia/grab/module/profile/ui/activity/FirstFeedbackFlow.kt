/*
 * A flow of FeedbackVM states that, on each collect, collects the source through a
 * FirstFeedbackFilter, so only first-feedback states arrive.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstFeedbackFlow(val flow: Flow<FeedbackVM.State>) : Flow<FeedbackVM.State> {
    override suspend fun collect(collector: FlowCollector<FeedbackVM.State>) {
        flow.collect(FirstFeedbackFilter(collector))
    }
}
