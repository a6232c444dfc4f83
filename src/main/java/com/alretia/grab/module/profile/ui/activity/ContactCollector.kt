/*
 * Relays the contact string of each FeedbackVM state to the wrapped collector, with no filtering
 * or deduplication.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.FlowCollector

class ContactCollector(val collector: FlowCollector<String>) : FlowCollector<FeedbackVM.State> {
    override suspend fun emit(value: FeedbackVM.State) {
        collector.emit(value.contact)
    }
}
