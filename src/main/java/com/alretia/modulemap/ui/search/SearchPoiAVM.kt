/*
 * Holds the state of a place search screen and fills in city details that the caller's route
 * parameters leave out. The first state comes from SearchRouteParam through initState, and
 * checkCityInfo then runs once at creation and again after each city switch. When the city id,
 * name or country code is incomplete, it works out the city from the stored coordinates and
 * updates the state. Intents from the screen change the keyword and tab directly, while a city
 * switch resets the keyword and repeats the city check.
 */
package com.alretia.modulemap.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.huawei.hms.maps.model.LatLng
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.areaservices.repository.AreaServicesRepository
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.entity.SearchRouteParam
import com.alretia.modulemap.manager.TripPointManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState

class SearchPoiAVM(val param: SearchRouteParam) :
    MviViewModel<SearchPoiAVM.State, SearchPoiAVM.Intent, UiEvent>() {

    companion object {
        const val TAG = "SearchPoiAVM"
    }

    /**
     * Fetched on first use, so nothing is looked up until the first coordinate-based lookup.
     */
    private val repoMap by lazy {
        GrabMapRepository.instance
    }

    data class State(
        val mode: TripPointManager.SelectionMode,
        val keyword: String,
        val tab: SearchTab,
        val cityId: Int,
        val cityName: String,
        val countryCode: String? = null,
        val location: LatLng
    ) : UiState

    sealed interface Intent : UiIntent {
        data class UpdateKeyword(val keyword: String) : Intent
        data class SwitchTab(val tab: SearchTab) : Intent
        data class SwitchCity(val param: SearchRouteParam) : Intent
    }

    init {
        checkCityInfo()
    }

    private var cityJob: Job? = null

    private fun checkCityInfo() {
        // Reads the state once before launching, so both branches work from these values even if
        // the state changes while the lookups run.
        val state = uiState.value
        cityJob?.cancel()
        cityJob = viewModelScope.launch {
            // Only a non-zero id, a real name and a non-empty country code count as known; any gap
            // sends the check to the coordinate branch.
            if ((state.cityId != 0 && state.cityName != "不在服务区") && !state.countryCode.isNullOrEmpty()) {
                val cityAreaBean = AreaServicesRepository.instance.getCityAreaByCityId(state.cityId)
                cityAreaBean?.let {
                    updateUiState {
                        // An empty name from the area lookup is replaced by the same placeholder
                        // that initState uses.
                        copy(cityName = if (cityAreaBean.cityName.isEmpty()) "不在服务区" else cityAreaBean.cityName)
                    }
                }
            } else {
                //cityId/cityCode  没有值 通过经纬度解析
                val revPois = repoMap.poiReverseGeo(
                    state.location.latitude,
                    state.location.longitude
                )
                // If reverse geocoding finds nothing, a fixed-keyword search near the same point
                // supplies a place instead, using an empty country code when none is set.
                val firstPoi = if (revPois.places.isNullOrEmpty()) {
                    val queryPois =
                        repoMap.poiSearch("机场", state.location, state.countryCode ?: "", state.mode.label, limit = "1")
                    queryPois.places?.firstOrNull()
                } else {
                    revPois.places?.firstOrNull()
                }
                firstPoi?.apply {
                    val cityAreaBean =
                        AreaServicesRepository.instance.getCityAreaByCityId(firstPoi.cityId ?: state.cityId)
                    updateUiState {
                        copy(
                            cityId = firstPoi.cityId ?: state.cityId,
                            cityName = cityAreaBean?.cityName ?: state.cityName,
                            countryCode = firstPoi.countryCode,
                        )
                    }
                }
            }
        }
    }

    override fun initState(): State {
        return param.run {
            State(
                if (isStart == true) {
                    TripPointManager.SelectionMode.PICK_UP
                } else {
                    TripPointManager.SelectionMode.DROP_OFF
                },
                keyword ?: "",
                SearchTab.valueOf(tab),
                cityId,
                cityName?.takeIf { c -> c.isNotEmpty() } ?: "不在服务区",
                country,
                location,
            )
        }
    }

    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        LogUtil.d(TAG, "onHereDispatcherUiIntent $uiIntent", consoleFullLog = true)
        when (uiIntent) {
            is Intent.UpdateKeyword -> {
                val keyword = uiState.value.keyword
                // Skips the update when the keyword has not changed, so no identical state is
                // emitted.
                if (keyword == uiIntent.keyword) return
                updateUiState {
                    copy(keyword = uiIntent.keyword)
                }
            }

            is Intent.SwitchTab -> {
                updateUiState {
                    copy(tab = uiIntent.tab)
                }
            }

            is Intent.SwitchCity -> {
                switchCity(uiIntent)
            }
        }
    }

    class SearchPoiFactory(val param: SearchRouteParam) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            LogUtil.d(TAG, "create param:${param}")
            // Only SearchPoiAVM or a supertype of it can be requested; any other class throws.
            if (modelClass.isAssignableFrom(SearchPoiAVM::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return SearchPoiAVM(param) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    private fun switchCity(uiIntent: Intent.SwitchCity) {
        updateUiState {
            copy(
                keyword = "",
                cityId = uiIntent.param.cityId,
                cityName = uiIntent.param.cityName?.takeIf { c -> c.isNotEmpty() } ?: "不在服务区",
                countryCode = uiIntent.param.country ?: "",
                location = uiIntent.param.location
            )
        }
        // Runs the city check again so the new city's missing details are filled in.
        checkCityInfo()
    }
}
