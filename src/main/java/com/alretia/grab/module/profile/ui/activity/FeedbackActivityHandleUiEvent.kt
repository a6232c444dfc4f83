/*
 * Wraps a FeedbackActivity as a suspend function value, so code that takes a plain suspend lambda
 * can consume the view model's events.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alretia.grab.module.profile.viewmodel.FeedbackVM

// Suspend adapter that forwards each UI event to the activity's handleUiEvent.
class FeedbackActivityHandleUiEvent(private val receiver: FeedbackActivity) : suspend (FeedbackVM.Event) -> Unit {
    override suspend fun invoke(event: FeedbackVM.Event) {
        // Handling runs in the caller's coroutine and suspends it until handleUiEvent returns.
        receiver.handleUiEvent(event)
    }

}
