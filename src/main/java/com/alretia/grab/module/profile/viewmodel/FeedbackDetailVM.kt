/*
 * Loads one feedback entry's details through an MVI flow. The single LoadInitial intent starts a
 * coroutine that first reports the entry as read, then shows loading, queries the repository and
 * stores the result in State. A failed query keeps the previous feedbackInfo and emits a Toast
 * event with the error message instead. State only changes through updateUiState copies, and the
 * loading flag is hidden again on both success and failure.
 */
package com.alretia.grab.module.profile.viewmodel

import android.util.ArrayMap
import androidx.lifecycle.viewModelScope
import com.alretia.grab.module.profile.data.FeedbackInfo
import com.alretia.grab.module.profile.data.repository.FeedbackRepository
import com.alretia.grab.module.profile.data.repository.FeedbackRepositoryImpl
import com.alretia.libbase.reddot.RedDotManager
import com.alretia.libbase.reddot.core.RedDotKeys
import kotlinx.coroutines.launch
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import xml.ui.loading.LoadingState

class FeedbackDetailVM : MviViewModel<FeedbackDetailVM.State, FeedbackDetailVM.Intent, FeedbackDetailVM.Event>() {

    private val repository: FeedbackRepositoryImpl = FeedbackRepository.instance

    sealed interface Intent : UiIntent {
        data class LoadInitial(val feedbackInfo: FeedbackInfo?) : Intent
    }

    data class State(
        val loadingState: LoadingState = LoadingState.create(false),
        val feedbackInfo: FeedbackInfo? = null,
    ) : UiState

    sealed interface Event : UiEvent {
        data class Toast(val toast : String) : Event
    }

    override fun initState() = State()


    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        when (uiIntent) {
            is Intent.LoadInitial -> {
                handleLoadInitial(uiIntent.feedbackInfo)
            }

        }
    }

    /**
     * Does nothing for a null info. Otherwise it submits the read status under a key derived from
     * feedbackId and sends the same id in the params map.
     */
    private suspend fun checkReportReadState(feedbackInfo: FeedbackInfo?) {
        if (feedbackInfo == null) return
        val params = ArrayMap<String, Any?>().apply {
            this["feedbackId"] = feedbackInfo.feedbackId
        }
        RedDotManager.submitReadStatus(RedDotKeys.profile.feedBackUnRead(feedbackInfo.feedbackId), params)
    }

    private fun handleLoadInitial(feedbackInfo: FeedbackInfo?) {
        // The read report is awaited before the loading indicator appears, so a slow submission
        // delays both the indicator and the query.
        viewModelScope.launch {
            checkReportReadState(feedbackInfo)
            updateUiState {
                copy(
                    loadingState = loadingState.show()
                )
            }

            val result = repository.queryFeedbackDetail(feedbackInfo?.feedbackId ?: "")
            if (result.isSuccess) {
                updateUiState {
                    copy(
                        loadingState = loadingState.hide(),
                        feedbackInfo = result.data
                    )
                }
            } else {
                sendUiEvent(Event.Toast(result.exception?.bizCode?.msg ?: ""))
                updateUiState {
                    copy(
                        loadingState = loadingState.hide(),
                    )
                }
            }
        }
    }
}
