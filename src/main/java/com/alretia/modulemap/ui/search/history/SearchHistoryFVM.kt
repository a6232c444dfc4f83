/*
 * Drives a search-history screen. A SwitchHistory intent is stored, then loads the city's recent
 * search records through a PagingController and, in parallel, runs a fixed-keyword search whose
 * results fill the airports list. Both lists are marked with favorite status from
 * FavoritesPoiRepository. A DefaultEvent from GrabMapRepository or a ClearHistory intent later
 * reloads only the history, using the last stored intent, so SwitchHistory must arrive first or
 * those calls do nothing.
 */
package com.alretia.modulemap.ui.search.history

import androidx.lifecycle.viewModelScope
import com.huawei.hms.maps.model.LatLng
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.dao.SearchRecordDao
import com.alretia.modulemap.data.FavoritesPoiRepository
import com.alretia.modulemap.data.SearchHistoryDatabase
import com.alretia.modulemap.data.favorites.database.isFavorites
import com.alretia.modulemap.data.favorites.database.mapToPoiIds
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.data.repository.TripPoiType
import com.alretia.modulemap.domain.PoiRatioTagUseCase
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.convertToAreaPlaceList
import com.alretia.modulemap.manager.SearchHistoryManager
import com.alretia.modulemap.manager.TripPointManager.SelectionMode
import com.alretia.modulemap.ui.search.SearchPoiViewModel
import com.alretia.modulemap.ui.search.result.PlaceItemHolder
import component.biz.BizResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import os.android.OsAndroidComponent
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import xml.ui.page.EmptyPage
import xml.ui.paging.PagingController
import xml.ui.paging.PagingController.PageState
import xml.ui.view.recycler_view.RecyclerItem

class SearchHistoryFVM : MviViewModel<SearchHistoryFVM.State, SearchHistoryFVM.Intent, UiEvent>() {

    interface Intent : UiIntent {
        data class SwitchHistory(
            val mode: SelectionMode,
            val cityId: Int,
            val location: LatLng,
            val country: String,
        ) : Intent

        data object ClearHistory : Intent
    }

    /**
     * paging carries the history list's page state, and airports holds the keyword-search rows;
     * initState starts both empty with a page size of 20.
     */
    data class State(val paging: PageState, val airports: List<RecyclerItem<*>>) : UiState

    private val searchRecordDao: SearchRecordDao by lazy {
        SearchHistoryDatabase.getDatabase(OsAndroidComponent.applicationContext).getSearchRecordsDao()
    }

    private val repository by lazy { GrabMapRepository.instance }

    private val vmSearch by lazy { SearchPoiViewModel() }

    /**
     * Holds the tag-loading coroutine of the latest keyword search, so the next search can cancel
     * it before starting.
     */
    private var jobGetPoiTag: Job? = null

    private val repoFavorites by lazy { FavoritesPoiRepository.instance }
    private val getPoiTagUseCase by lazy { PoiRatioTagUseCase() }

    companion object {
        const val TAG = "SearchHistoryFVM"
    }

    /**
     * Null until the first SwitchHistory; clearHistory and the repository event both read it and
     * do nothing while it is null.
     */
    private var switchHistoryIntent: Intent.SwitchHistory? = null

    /**
     * Written by RecentRecordsLoader and read by the paging dataList mapper, so each history load
     * refreshes the ids before its rows are marked.
     */
    private var favorites: List<String> = emptyList()

    init {
        viewModelScope.launch {
            // Collects for the life of viewModelScope, passing hasEvent true, so only the history
            // reloads and the keyword search is not repeated.
            repository.event.collect {
                if (it is GrabMapRepository.Event.DefaultEvent) {
                    switchHistoryIntent?.let { intent ->
                        switchHistory(intent, true)
                    }
                }
            }
        }
    }

    private fun clearHistory() {
        switchHistoryIntent?.let { intent ->
            val cityIdStr = intent.cityId.toString()
            val cityKey = SearchHistoryManager.getCityKey(cityIdStr)
            viewModelScope.launch(Dispatchers.IO) {
                // Deletes on the IO dispatcher, then re-reads the field rather than reusing the
                // captured intent, so a SwitchHistory stored meanwhile is the one reloaded.
                searchRecordDao.clearRecordsByCityKey(cityIdStr, cityKey)
                switchHistoryIntent?.let { intent ->
                    switchHistory(intent, true)
                }
            }
        }
    }

    /**
     * The history load is always launched; hasEvent true returns before the keyword search, and
     * the two launches run independently of each other.
     */
    private fun switchHistory(intent: Intent.SwitchHistory, hasEvent: Boolean = false) {
        viewModelScope.launch {
            HistoryLoadJob(this@SearchHistoryFVM).run(intent)
        }
        if (hasEvent) return
        viewModelScope.launch {
            jobGetPoiTag?.cancel()
            val result = vmSearch.search(
                mode = intent.mode,
                cityId = intent.cityId,
                query = "机场",
                location = intent.location,
                budget = intent.country
            )

            // 检测收藏状态
            val favoritePoiIds = repoFavorites.exists(*mapToPoiIds(result)).data ?: emptyList()
            // Only the final index gets isLast, e.g. with 3 results only index 2; a null result
            // yields an empty list.
            val airports = result?.mapIndexed { index, airport ->
                PlaceItemHolder(
                    "",
                    data = airport,
                    isLastItem = index == result.size - 1,
                    isFavorites = airport.isFavorites(favoritePoiIds),
                )
            } ?: emptyList()

            // Started as a child of this coroutine, so it is cancelled with it as well as by the
            // next search.
            jobGetPoiTag = launch {
                PoiTagLoadJob(this@SearchHistoryFVM).run(intent, result)
            }
            updateUiState(AirportListUpdater(airports))
        }
    }

    override fun initState(): State = State(PageState(limit = 20), emptyList())

    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        LogUtil.d(TAG, "onHereDispatcherUiIntent $uiIntent", false, true)
        when (uiIntent) {
            is Intent.SwitchHistory -> {
                switchHistoryIntent = uiIntent
                switchHistory(uiIntent)
            }

            is Intent.ClearHistory -> clearHistory()
        }
    }

    /**
     * dataList turns each AreaPlace into a selectable PlaceItemHolder; isEmptyJudge is true for
     * null or empty data, which shows the no-history EmptyPage; pageInvoker copies every new
     * PageState into State.
     */
    private val paging = PagingController<List<AreaPlace>>(
        createContentVHs = { it?.mapIndexed { index, item ->
            PlaceItemHolder("", data = item, isLastItem = index == it.size - 1, isFavorites = item.isFavorites(favorites), true)
        } },
        hasEmpty = {!(it.data?.isNotEmpty() == true)},
        { false },
        onStateUpdate = {updateUiState(PagingStateCopier(it))},
        emptyVH = lazy { EmptyPage("暂无搜索历史") },
    )

    /**
     * Reducer that replaces only the paging part of State.
     */
    private class PagingStateCopier(private val state:PageState): (State) -> State {
        override fun invoke(current: State) = current.copy(paging = state)
    }

    /**
     * Reducer that replaces only the airports list of State.
     */
    private class AirportListUpdater(private val newData: List<PlaceItemHolder>) : (State) -> State {
        override fun invoke(state: State) = state.copy(airports = newData)
    }

    private class HistoryLoadJob(private val fvm: SearchHistoryFVM) {
        suspend fun run(intent: Intent.SwitchHistory) {
            val isUpCarPoi = intent.mode == SelectionMode.PICK_UP
            // valueOf throws IllegalArgumentException if the mode label is not a TripPoiType
            // constant name.
            val tripPoiType = TripPoiType.valueOf(intent.mode.label)
            // Always loads with true and the current paging state; the city key is derived from
            // the cityId string.
            fvm.paging.loadData(
                true,
                fvm.uiState.value.paging,
                RecentRecordsLoader(fvm, intent, SearchHistoryManager.getCityKey(intent.cityId.toString()), isUpCarPoi, tripPoiType)
            )
        }
    }

    private class RecentRecordsLoader(
        private val fvm: SearchHistoryFVM,
        private val intent: Intent.SwitchHistory,
        private val cityKey: String,
        private val isUpCarPoi: Boolean,
        private val tripPoiType: TripPoiType,
    ) : suspend (PageState) -> BizResult<List<AreaPlace>> {
        /**
         * Ignores the page state and returns every recent record of the city that supports the
         * trip type, always as a success.
         */
        override suspend fun invoke(pageState: PageState): BizResult<List<AreaPlace>> {
            val result = fvm.searchRecordDao
                .getRecentRecords(intent.cityId.toString(), cityKey).orEmpty()
                .filter { it.isSupport(tripPoiType) }
                .let { convertToAreaPlaceList(isUpCarPoi, it) }
            // 检测收藏状态
            fvm.favorites = fvm.repoFavorites.exists(*mapToPoiIds(result)).data ?: emptyList()
            return BizResult.success(result)
        }
    }

    private class PoiTagLoadJob(private val fvm: SearchHistoryFVM) {
        suspend fun run(intent: Intent.SwitchHistory, result: List<AreaPlace>?) {
            // The use case reports whether it changed tags; only then is each PlaceItemHolder in
            // the current airports list rebound with its own data.
            val isUpdated = fvm.getPoiTagUseCase.invoke(intent.mode, result)
            if (isUpdated) {
                // 更新列表数据
                fvm.uiState.value.airports.forEach {
                    if (it is PlaceItemHolder) {
                        it.updateData(it.data)
                    }
                }
            }
        }
    }

}
