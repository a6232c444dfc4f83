/*
 * Drives a paged list of recent trips from which the user picks up to five. The screen seeds the
 * first page through LoadInitial, then LoadMore and Retry fetch pages of five from the trip API
 * inside viewModelScope and merge the rows into State. ChoiceTrip flips one item's select flag,
 * and TripChosenComplete emits the chosen order ids as a one-shot event. Every change is a copy of
 * the immutable State passed through updateUiState.
 */
package com.alretia.grab.module.trip.presentation.viewmodel

import androidx.lifecycle.viewModelScope

import com.alretia.grab.module.trip.data.api.TripModuleApiService
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.model.TripListData
import com.alretia.grab.module.trip.data.model.TripListRequestInfo

import component.biz.BizResult

import kotlinx.coroutines.launch

import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import os.android.network.api.request

class ChoiceTripViewModel :
    MviViewModel<ChoiceTripViewModel.State, ChoiceTripViewModel.Intent, ChoiceTripViewModel.Event>() {

    companion object {
        /**
         * Sent as pageSize on every request; the five-selection cap in handleChoiceTrip is a
         * separate literal.
         */
        private const val PAGE_SIZE = 5
    }

    private val apiService = TripModuleApiService.create()

    /**
     * page is the last page merged into list, starting at 1; error keeps the most recent fetch
     * failure until a later success or LoadInitial clears it.
     */
    data class State(
        val list: List<TripInfo> = emptyList(),
        val page: Int = 1,
        val isLastPage: Boolean = false,
        val error: Throwable? = null
    ) : UiState

    override fun initState() = State()

    sealed interface Intent : UiIntent {
        data class LoadInitialIntent(val hasMore: Boolean, val list: List<TripInfo>) : Intent
        data class ChoiceTripIntent(val tripInfo: TripInfo) : Intent
        data object LoadMoreIntent : Intent
        data object RetryIntent : Intent
        data object ChoiceCompleteIntent : Intent
    }

    sealed interface Event : UiEvent {
        data class ToastEvent(val toast: String) : Event
        data class ChoicesCompleteEvent(val choiceOrders: List<String>) : Event
    }

    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        when (uiIntent) {
            is Intent.LoadInitialIntent -> {
                handleInitialLoad(uiIntent)
            }
            is Intent.ChoiceTripIntent -> {
                handleChoiceTrip(uiIntent)
            }
            Intent.LoadMoreIntent -> {
                handleLoadMore()
            }
            Intent.RetryIntent -> {
                handleRetry()
            }
            Intent.ChoiceCompleteIntent -> {
                handleChoiceComplete()
            }
        }
    }

    /**
     * Resetting page to 1 makes the next LoadMore request page 2; hasMore false sets isLastPage,
     * after which LoadMore and Retry do nothing.
     */
    private fun handleInitialLoad(intent: Intent.LoadInitialIntent) {
        updateUiState {
            copy(
                list = intent.list,
                page = 1,
                isLastPage = !intent.hasMore,
                error = null
            )
        }
    }

    private fun handleChoiceTrip(intent: Intent.ChoiceTripIntent) {
        // The cap applies only when selecting, so with five chosen the user can still untick one.
        if (!intent.tripInfo.select) {
            // Counts from current state rather than the intent's copy, whose select flag may be
            // stale.
            val selectedCount = uiState.value.list.count { it.select }
            if (selectedCount >= 5) {
                sendUiEvent(Event.ToastEvent("最多可选5个行程单"))
                return
            }
        }
        val selected = intent.tripInfo
        // Matches by orderId, so every row sharing that id is flipped together.
        updateUiState {
            val current = this
            val newList = current.list.map { item ->
                // 1. 找到被选中的那一个
                if (item.orderId == selected.orderId) {
                    // 2. 精准反转它的 select 字段
                    item.copy(select = !item.select)
                } else {
                    // 3. 其他项保持不变
                    item
                }
            }
            current.copy(
                list = newList
            )
        }
    }

    private fun handleLoadMore() {
        val state = uiState.value
        if (state.isLastPage) return
        // With page 2 loaded this requests page 3.
        loadPage(state.page + 1, isRetry = false)
    }

    private fun handleRetry() {
        val state = uiState.value
        if (state.isLastPage) return
        // Re-requests the current page; with isRetry the list is kept as is and only page,
        // isLastPage and error are updated.
        loadPage(state.page, isRetry = true)
    }

    private fun loadPage(page: Int, isRetry: Boolean) {
        viewModelScope.launch {
            val result = fetchTripPage(page)

            if (result.isSuccess) {
                val newItems = result.data?.rows ?: emptyList()
                // A missing pages count defaults to 1, so the loaded page is treated as the last;
                // with pages 3, loading page 3 sets isLastPage.
                val totalPages = result.data?.pages ?: 1
                val isLastPage = page >= totalPages

                updateUiState {
                    copy(
                        list = if (isRetry) list else list + newItems,
                        page = page,
                        isLastPage = isLastPage,
                        error = null
                    )
                }
            } else {
                updateUiState {
                    // List and page stay unchanged, so a later LoadMore asks for the same next
                    // page again.
                    copy(error = result.exception)
                }
            }
        }
    }

    private suspend fun fetchTripPage(page: Int): BizResult<TripListData> {
        return apiService.request {
            queryRecentTripList(
                TripListRequestInfo(
                    pageNum = page,
                    pageSize = PAGE_SIZE
                )
            )
        }
    }

    private fun handleChoiceComplete() {
        val items = uiState.value.list
        // Ids follow list order, not the order in which items were ticked; an empty selection
        // still sends the event.
        val selectedItem = items.filter { it.select }.map { it.orderId }
        sendUiEvent(Event.ChoicesCompleteEvent(selectedItem))
    }
}
