/*
 * Narrows a stream of feedback states to their LoadingState values, and starts a new upstream
 * collection on every collect.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xml.ui.loading.LoadingState

class LoadingStateFlow(private val upstream: Flow<FeedbackVM.State>) : Flow<LoadingState> {

    override suspend fun collect(collector: FlowCollector<LoadingState>) {
        // Each upstream state yields one emission, even when the loading state is unchanged.
        upstream.collect(LoadingStateFlowCollector(collector))
    }

}
