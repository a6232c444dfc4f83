/*
 * Turns city-search keywords into UI state for a search screen. Intents write the keyword into a
 * state flow, and a collector started in init debounces it, drops repeats, runs the repository
 * search for non-blank text and cancels any older search. Each outcome is folded into State, and
 * the state flow is the only link between intent handling and the search pipeline.
 */
package com.alretia.modulemap.ui.servicearea

import androidx.lifecycle.viewModelScope
import com.alretia.modulemap.data.areaservices.repository.AreaServicesRepository
import com.alretia.modulemap.data.user.choice.city.SearchCityResult
import component.biz.BizResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState

class SearchCityVM : MviViewModel<SearchCityVM.State, SearchCityVM.Intent, UiEvent>() {

    private val repository = AreaServicesRepository.instance

    /**
     * Latest keyword from the screen; it starts empty, so the pipeline's first emission is a blank
     * query that resets State.
     */
    private val searchQuery = MutableStateFlow("")

    /**
     * isSearching marks that a non-blank query's result is on show and searchError that the last
     * search failed; both false with an empty list is the idle state.
     */
    data class State(
        val isSearching: Boolean = false,
        val searchResult: List<SearchCityResult> = emptyList(),
        val searchError: Boolean = false,
    ) : UiState

    // A blank keyword yields a single null result; the search itself uses the keyword as given.
    internal fun createSearchFlow(query: String): Flow<BizResult<List<SearchCityResult>>?> {
        return if (query.trim().isEmpty()) {
            flowOf(null)
        } else {
            flow {
                val result = repository.searchCity(query)
                emit(result)
            }
        }
    }

    private fun handleSearchResult(result: BizResult<List<SearchCityResult>>?) {
        when {
            // Reads the current keyword, not the one that produced result, so a result arriving
            // after the field was cleared falls to the reset branch.
            result != null && searchQuery.value.isNotEmpty() -> {
                if (result.isSuccess) {
                    updateUiState {
                        copy(
                            isSearching = true,
                            searchResult = result.data ?: emptyList(),
                            searchError = false,
                        )
                    }
                }
                // A failure without an exception changes nothing and leaves the previous state in
                // place.
                if (result.isFailure && result.exception != null) {
                    updateUiState {
                        copy(
                            isSearching = true,
                            searchError = true,
                            searchResult = emptyList(),
                        )
                    }
                }
            }

            else -> {
                updateUiState {
                    copy(
                        isSearching = false,
                        searchResult = emptyList(),
                        searchError = false,
                    )
                }
            }
        }
    }

    //搜索
    private fun observeSearchQuery() {
        // For example, typing "b", "be", "bei" within 200 ms searches only "bei", retyping the
        // same text after a pause starts no new search, and a newer keyword cancels an unfinished
        // search through transformLatest.
        searchQuery
            .debounce(200)
            .distinctUntilChanged()
            .transformLatest { emitAll(createSearchFlow(it)) }
            .onEach {
                handleSearchResult(it)
            }
            .launchIn(viewModelScope)
    }

    init {
        observeSearchQuery()
    }

    override fun initState(): State {
        return State()
    }

    sealed interface Intent : UiIntent {
        data class SearchCity(val keyword: String) : Intent
    }

    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        when (uiIntent) {
            is Intent.SearchCity -> {
                searchQuery.value = uiIntent.keyword
            }
        }
    }
}
