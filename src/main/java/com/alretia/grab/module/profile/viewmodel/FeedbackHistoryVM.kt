/*
 * Drives a paged feedback-history screen. Both intents go through onHereDispatcherUiIntent into
 * fetchFeedbackList, which queries the repository in viewModelScope and writes the result into
 * State. A refresh starts again at page 1 and replaces the list, while a load-more asks for the
 * page after the stored one and appends to it. One-off outcomes such as an error, an empty first
 * page or a scroll request are sent as Events instead of being kept in State.
 */
package com.alretia.grab.module.profile.viewmodel

import androidx.lifecycle.viewModelScope
import com.alretia.grab.module.profile.data.FeedbackInfo
import com.alretia.grab.module.profile.data.FeedbackList
import com.alretia.grab.module.profile.data.repository.FeedbackRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import xml.ui.loading.LoadingState

class FeedbackHistoryVM : MviViewModel<FeedbackHistoryVM.State, FeedbackHistoryVM.Intent, FeedbackHistoryVM.Event>() {

    companion object {
        private const val PAGE_SIZE = 15
    }

    private val repository = FeedbackRepository.instance

    private fun fetchFeedbackList(loadMore: Boolean, scrollToTop: Boolean = false) {
        // 计算下一页
        val nextPage = if (loadMore) uiState.value.page + 1 else 1
        if (!loadMore) {
            // Only a refresh shows the loading indicator, but both paths hide it when the request
            // finishes.
            updateUiState { copy(loadState = loadState.show()) }
        }
        viewModelScope.launch {
            val response = repository.queryFeedbackHistory(nextPage, PAGE_SIZE)
            if (!response.isSuccess) {
                updateUiState {
                    // On failure, list and page keep their old values and only error and the
                    // loading state change.
                    copy(error = response.exception, loadState = loadState.hide())
                }
                sendUiEvent(Event.ShowError(response.exception?.bizCode?.msg ?: "加载失败"))
                return@launch
            }
            val data: FeedbackList? = response.data
            // A null data body is treated the same as an empty page.
            val rows = data?.rows ?: emptyList()
            // 判断是否最后一页：返回数量小于 PAGE_SIZE 表示没有更多了
            val isLastPage = rows.size < PAGE_SIZE
            updateUiState {
                copy(
                    list = if (loadMore) list + rows else rows,
                    page = nextPage,
                    isLastPage = isLastPage,
                    loadState = loadState.hide()
                )
            }
            // An empty result sends ShowEmptyView only on a refresh, never on load-more.
            if (!loadMore && rows.isEmpty()) {
                sendUiEvent(Event.ShowEmptyView)
            }
            // 如果要求滚动到顶部
            if (scrollToTop) {
                // ScrollToTop is sent after the state update and after any ShowEmptyView.
                delay(100)
                sendUiEvent(Event.ScrollToTop)
            }
        }
    }

    override fun initState(): State {
        return State()
    }

    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        when (uiIntent) {
            is Intent.FetchHistory -> {
                fetchFeedbackList(loadMore = false, scrollToTop = uiIntent.scrollToTop)
            }
            is Intent.LoadMore -> {
                fetchFeedbackList(loadMore = true)
            }
        }
    }

    data class State(
        val list: List<FeedbackInfo> = emptyList(),
        val page: Int = 1,
        val isLastPage: Boolean = false,
        val error: Throwable? = null,
        val loadState: LoadingState = LoadingState.create(false)
    ) : UiState

    sealed interface Intent : UiIntent {
        data class FetchHistory(val scrollToTop: Boolean = false) : Intent
        data object LoadMore : Intent
    }

    sealed interface Event : UiEvent {
        data class ShowError(val msg: String) : Event
        data object ShowEmptyView : Event
        data object ScrollToTop : Event
    }
}
