/*
 * Runs a place search for each search intent and feeds the results into a paging controller whose
 * state is copied into SearchState. A search first stores the keyword and cancels any pending tag
 * job. It then loads the first page through the search view model and records which result ids are
 * favorites before returning the list as a success. The paging converter reads that favorites list
 * and the stored keyword when it builds PlaceItemHolder rows. A separate coroutine fetches POI
 * tags and, if any changed, rebinds every row.
 */
package com.alretia.modulemap.ui.search.result

import androidx.lifecycle.viewModelScope
import com.huawei.hms.maps.model.LatLng
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.FavoritesPoiRepository
import com.alretia.modulemap.data.favorites.database.isFavorites
import com.alretia.modulemap.data.favorites.database.mapToPoiIds
import com.alretia.modulemap.domain.PoiRatioTagUseCase
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.manager.TripPointManager
import com.alretia.modulemap.ui.search.SearchPoiViewModel
import component.biz.BizResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import xml.ui.page.EmptyPage
import xml.ui.paging.PagingController

class SearchResultFVM : MviViewModel<SearchResultFVM.SearchState, SearchResultFVM.Intent, UiEvent>() {
    /**
     * Starts with a page size of 20 and an empty keyword.
     */
    override fun initState(): SearchState = SearchState(
        PagingController.PageState(limit = 20), ""
    )
    companion object{
        const val TAG = "SearchResultFVM"
    }

    /**
     * Tag job from the latest search, cancelled before the next load begins so an older job stops
     * first.
     */
    private var jobGetPoiTag: Job? = null
    /**
     * 与其相等的搜索意图会被忽略
     */
    private var preSearchIntent: Intent.SearchIntent? = null


    /**
     * Only SearchIntent is handled; any other intent is logged and then dropped.
     */
    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        LogUtil.d(TAG, "onHereDispatcherUiIntent $uiIntent", isPrint = true)
        when (uiIntent) {
            is Intent.SearchIntent -> search(uiIntent)
        }

    }


    /**
     * Ids found favorite for the latest results; the converter reads this list, and it is empty
     * when the lookup returns null.
     */
    private var favorites: List<String> = listOf()




    /**
     * Each AreaPlace becomes a row with its favorite flag and the current keyword, and null or
     * empty data shows the empty page.
     */
    private val paging: PagingController<List<AreaPlace>> = PagingController(
        createContentVHs = { it ->
            it?.mapIndexed { index, value ->
                PlaceItemHolder(
                    data = value,
                    isFavorites = value.isFavorites(favorites),
                    isLastItem = index == it.lastIndex,
                    keyword = uiState.value.keyword
                )
            }
        },
        hasEmpty = { it.data.isNullOrEmpty() },
        hasMore = { false },
        onStateUpdate = {
            updateUiState { copy(paging = it) }
        },
        emptyVH = lazy { EmptyPage("没有符合搜索条件的地点", "", false) })
    private val vmSearch by lazy {
        SearchPoiViewModel()
    }
    private val repoFavorites by lazy {
        FavoritesPoiRepository.instance
    }
    private val getPoiTagUseCase by lazy { PoiRatioTagUseCase() }
    private fun search(uiIntent: Intent.SearchIntent) {
        if (preSearchIntent == uiIntent) return
        preSearchIntent = uiIntent
        viewModelScope.launch {
            // The keyword is set before loading so the converter builds rows with the new keyword.
            updateUiState { copy(keyword = uiIntent.keyword) }
            jobGetPoiTag?.cancel()
            paging.loadData(isRefresh = true, state = uiState.value.paging) {
                val result =
                    vmSearch.search(
                        mode = uiIntent.mode,
                        cityId = uiIntent.cityId,
                        budget = uiIntent.country,
                        query = uiIntent.keyword,
                        location = uiIntent.location
                    )

                val ids = mapToPoiIds(result)
                // Assigned before the result is returned so rows built from this result see its
                // favorites.
                favorites = repoFavorites.exists(*ids).data ?: listOf()
                // Launched separately so the search result is returned without waiting for tags.
                jobGetPoiTag = launch {
                    val tagUpdated = getPoiTagUseCase(uiIntent.mode, result)
                    if (tagUpdated) {
                        // Each row gets its own data again so it rebinds after the tags change.
                        for (item in paging.state.list) {
                            if (item is PlaceItemHolder) {
                                item.updateData(item.data)
                            }
                        }
                    }
                }
                BizResult.success(result)
            }


        }
    }





    /**
     * Holds the paging state and the keyword behind the shown results.
     */
    data class SearchState(
        val paging: PagingController.PageState,
        val keyword: String,
    ) : UiState


    interface Intent : UiIntent {
        /**
         * As a data class, two intents are equal when keyword, mode, city, location and country
         * all match.
         */
        data class SearchIntent(
            val keyword: String,
            val mode: TripPointManager.SelectionMode,
            val cityId: Int,
            val location: LatLng,
            val country: String,
        ) : Intent
    }
}
