/*
 * Wraps a downstream collector so FirstFeedbackFlow can drop every state whose isFirstFeedback()
 * is false. Matching states are forwarded unchanged and in order.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only states that are marked as the first feedback. */
class FirstFeedbackFilter(val collector: FlowCollector<FeedbackVM.State>) :
    FlowCollector<FeedbackVM.State> {
    override suspend fun emit(value: FeedbackVM.State) {
        if (value.isFirstFeedback) {
            collector.emit(value)
        }
    }
}
