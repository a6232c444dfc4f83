/*
 * Maps each emitted feedback state to its selectedTrips list and passes it to the wrapped
 * downstream collector.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.FlowCollector

class SelectedTripsFlowCollector(private val collector: FlowCollector<List<String>>) : FlowCollector<FeedbackVM.State> {
    override suspend fun emit(value: FeedbackVM.State) {
        collector.emit(value.selectedTrips)
    }

}
