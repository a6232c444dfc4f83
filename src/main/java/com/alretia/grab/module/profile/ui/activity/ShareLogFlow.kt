/*
 * Narrows a stream of feedback states to the share-log flag, and starts a new upstream collection
 * on every collect.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShareLogFlow(private val upstream: Flow<FeedbackVM.State>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each upstream state yields one emission, even when the flag is unchanged.
        upstream.collect(ShareLogFlowCollector(collector))
    }

}
