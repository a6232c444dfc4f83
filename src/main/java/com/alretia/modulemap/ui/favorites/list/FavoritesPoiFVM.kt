/*
 * Pages saved places from the repository into recycler items and lets the user pick one as a trip
 * point. Intents arrive through onHereDispatcherUiIntent. Refresh and LoadMore drive the
 * PagingController, and SwitchCountry stores the mode, trip origin and country code in State.
 * SelectedPoi checks a place against that stored state, so SwitchCountry must come first or the
 * defaults apply: pick-up, not from a trip, CN. A place that passes leaves as an AreaPlaceSelected
 * event; a failure only shows a toast and writes a log.
 */
package com.alretia.modulemap.ui.favorites.list

import androidx.lifecycle.viewModelScope
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.data.FavoritesPoiRepository
import com.alretia.modulemap.data.favorites.database.FavoritesPoiEntity
import com.alretia.modulemap.data.repository.TripPoiType
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.manager.TripPointManager
import com.alretia.modulemap.ui.search.SearchPoiViewModel
import com.alretia.modulemap.utils.toLatLng
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import xml.ui.loading.LoadingState
import xml.ui.page.EmptyPage
import xml.ui.paging.PagingController
import xml.ui.view.recycler_view.RecyclerItem

class FavoritesPoiFVM : MviViewModel<FavoritesPoiFVM.State, FavoritesPoiFVM.Intent, FavoritesPoiFVM.Event>() {

    companion object {
        const val TAG = "FavoritesPoiVM"
    }

    /**
     * Maps each entity to a FavoritesPoiViewHolder and treats a null or empty page as empty. It
     * reports more pages only when a page is exactly full: with the limit of 1000, a page of 1000
     * rows allows LoadMore, while a page of 37 ends it. Page state changes are copied into
     * State.paging.
     */
    private val paging = PagingController<List<FavoritesPoiEntity>>(
        fun(data: List<FavoritesPoiEntity>?): List<RecyclerItem<*>>? {
            return data?.map { FavoritesPoiViewHolder(it) }
        },
        { it.data.isNullOrEmpty() },
        { (it.data ?: emptyList()).size == uiState.value.paging.limit },
        { pageState -> updateUiState { copy(paging = pageState) } },
        lazy { EmptyPage(title = "暂无收藏", desc = "收藏地点后可以一键叫车") }
    )

    private val repo by lazy { FavoritesPoiRepository.instance }

    /**
     * Used here only to search again for a favorite by mode, city, name, location and country
     * before it is chosen.
     */
    private val searchVM by lazy { SearchPoiViewModel() }

    /**
     * 刷新或加载更多
     */
    private fun refreshOrLoadMore(isRefresh: Boolean) {
        viewModelScope.launch {
            // The current page state supplies the offset and limit for the repository query, and
            // isRefresh picks between reloading and appending.
            paging.loadData(isRefresh, uiState.value.paging) {
                repo.getList(it.offset, it.limit)
            }
        }
    }

    /**
     * 选中的从收藏获取的Poi
     */
    private fun selectedPoi(uiIntent: Intent.SelectedPoi) {
        viewModelScope.launch {
            updateUiState { copy(loadingState = loadingState.show()) }
            withContext(EmptyCoroutineContext) {
                // The mode label must match a TripPoiType constant name. The type decides both the
                // country rule and which places are supported.
                val tripPoiType = TripPoiType.valueOf(uiState.value.mode.label)

                // 判断是否支持叫车 如果是跨国不允许
                val isUpCar = tripPoiType == TripPoiType.upCarPoi
                var selectedPoi = uiIntent.areaPlace

                // A pick-up chosen outside a trip skips the country check. A drop-off, or any
                // choice made from a trip, must match State.countryCode.
                if (uiState.value.isFromTrip || !isUpCar) { // 来自行程或非上车点时检验跨国
                    if (selectedPoi.countryCode != uiState.value.countryCode) {
                        LogUtil.e(
                            TAG,
                            "不支持跨国叫车 poi.countryCode:${selectedPoi.countryCode} uiState.value.countryCode:${uiState.value.countryCode}",
                            saveToFile = true
                        )
                        ToastHelper.showShort("不支持跨国叫车")
                        // Leaves only the withContext block, so the loading indicator below is
                        // still hidden.
                        return@withContext
                    }
                }


                // 验证poi的有效性
                val address = searchVM.search(
                    uiState.value.mode,
                    selectedPoi.cityId ?: 0,
                    selectedPoi.name,
                    selectedPoi.location.toLatLng(),
                    selectedPoi.country ?: ""
                )
                // Prefers the search result whose own id, or one of whose children's ids, equals
                // the favorite's id; a child match yields the parent. With no match the first
                // result is used, and with no results the stored favorite is kept.
                val poi =
                    address?.find { it.poi_id == selectedPoi.poi_id || it.childs.any { it.poi_id == selectedPoi.poi_id } }
                        ?: address?.firstOrNull()
                selectedPoi = poi ?: selectedPoi


                // 验证地点是否支持当前类型
                if (!selectedPoi.isSupport(tripPoiType)) {
                    val msg: String = if (tripPoiType == TripPoiType.upCarPoi) {
                        "当前地点司机无法接载"
                    } else {
                        "当前地点不能作为下车点"
                    }
                    ToastHelper.showShort(msg)
                    LogUtil.e(TAG, msg, saveToFile = true)
                    return@withContext
                }

                // 过滤子地点
                if (selectedPoi.childs.isNotEmpty()) {
                    // Keeps only the children usable for the current type. A parent with three
                    // children, of which one supports drop-off, is sent with that one child.
                    val ary = arrayListOf<Place>()
                    selectedPoi.childs.forEach {
                        if (it.isSupport(tripPoiType)) {
                            ary.add(it)
                        }
                    }
                    selectedPoi.childs = ary
                }

                // Flags the place as coming from favorites before it is sent.
                selectedPoi.isFromFavorites = true
                // 发送事件
                sendUiEvent(Event.AreaPlaceSelected(selectedPoi))
            }
            // Runs after every path through the block, including the early returns.
            updateUiState { copy(loadingState = loadingState.hide()) }
        }
    }

    data class State(
        val loadingState: LoadingState = LoadingState.create().hide(),
        val paging: PagingController.PageState,
        // 选择地点的模式
        val mode: TripPointManager.SelectionMode = TripPointManager.SelectionMode.PICK_UP,
        val isFromTrip: Boolean = false, // 是否来自行程
        val countryCode: String = "CN", // 默认中国
    ) : UiState

    interface Intent : UiIntent {
        // 下拉刷新
        data object Refresh : Intent

        // 加载更多
        data object LoadMore : Intent

        // 选中的地址
        data class SelectedPoi(val areaPlace: AreaPlace) : Intent

        // 切换国家
        data class SwitchCountry(
            val mode: TripPointManager.SelectionMode,
            val countryCode: String,
            val isFromTrip: Boolean,
        ) : Intent
    }


    interface Event : UiEvent {
        class AreaPlaceSelected(val areaPlace: AreaPlace) : Event
    }

    override fun initState(): State {
        // With this page size, a list of up to 1000 favorites arrives in a single page.
        return State(paging = PagingController.PageState(limit = 1000))
    }

    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        LogUtil.d(TAG, "onHereDispatcherUiIntent uiIntent:$uiIntent", saveToFile = true)
        when (uiIntent) {
            is Intent.SwitchCountry -> {
                // Only records the values and triggers no reload. Later SelectedPoi intents read
                // them.
                updateUiState {
                    copy(
                        mode = uiIntent.mode,
                        isFromTrip = uiIntent.isFromTrip,
                        countryCode = uiIntent.countryCode
                    )
                }
            }

            is Intent.Refresh -> {
                refreshOrLoadMore(true)
            }

            is Intent.LoadMore -> {
                refreshOrLoadMore(false)
            }

            is Intent.SelectedPoi -> {
                selectedPoi(uiIntent)
            }
        }
    }
}
