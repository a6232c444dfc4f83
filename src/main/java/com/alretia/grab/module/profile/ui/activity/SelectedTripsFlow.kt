/*
 * Narrows a stream of feedback states to their selected trips, and starts a new upstream
 * collection on every collect.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedTripsFlow(private val upstream: Flow<FeedbackVM.State>) : Flow<List<String>> {

    override suspend fun collect(collector: FlowCollector<List<String>>) {
        // Each upstream state yields one emission, even when the list is unchanged.
        upstream.collect(SelectedTripsFlowCollector(collector))
    }

}
