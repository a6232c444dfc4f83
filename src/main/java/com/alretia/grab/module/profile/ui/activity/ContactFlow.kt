/*
 * Projects the state flow onto contact. Each collect runs the source flow through a
 * ContactCollector wrapping the caller's collector.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContactFlow( val flow: Flow<FeedbackVM.State>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(ContactCollector(collector))
    }
}
