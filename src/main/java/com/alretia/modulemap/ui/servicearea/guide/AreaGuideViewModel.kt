/*
 * Turns guide intents into state updates and one-shot events. Countries are read from a bundled
 * JSON asset off the main thread, sorted, trimmed to visible cities and stored in state. Choosing
 * a country either opens the city step and remembers that country, or emits a city choice at once.
 * Later city picks pair the chosen city with the remembered country.
 */
package com.alretia.modulemap.ui.servicearea.guide

import androidx.lifecycle.viewModelScope
import androidx.window.layout.FoldingFeature
import com.google.gson.reflect.TypeToken
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.libbase.ext.gson
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.user.choice.city.SearchCityResult
import os.android.OsAndroidComponent
import os.android.mvi.ui.MviViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AreaGuideViewModel : MviViewModel<AreaGuideState, AreaGuideIntent, AreaGuideEvent>() {

    override fun initState() = AreaGuideState()

    override fun onHereDispatcherUiIntent(uiIntent: AreaGuideIntent) {
        // SelectCity and MoreCityTracker read selectedCountry, so they expect an earlier
        // SelectCountry that opened the city step.
        when (uiIntent) {
            is AreaGuideIntent.PreviousStep -> updateStep(uiIntent.step)
            is AreaGuideIntent.SelectCountry -> selectCountry(uiIntent.country)
            is AreaGuideIntent.SelectCity -> selectCity(uiIntent.city)
            is AreaGuideIntent.FetchData -> fetchAreaData()
            is AreaGuideIntent.FoldingStateChange -> foldingStateChange(uiIntent.foldState)
            is AreaGuideIntent.SelectResult -> selectResult(uiIntent.result)

            AreaGuideIntent.MoreCityTracker -> {
                moreCityTracker()
            }
        }
    }

    /**
     * Any read, parse or sort failure is only logged, and countries keeps its earlier value, which
     * is empty at start.
     */
    private fun fetchAreaData(): Job = viewModelScope.launch {
        try {
            val countries = withContext(Dispatchers.IO) {
                OsAndroidComponent.applicationContext.assets
                    .open("service_area.json")
                    .bufferedReader()
                    .use { it.readText() }
                    .let {
                        gson(true).fromJson<List<ServiceAreaBean>>(it, ServiceAreaListType().type)
                    }.sortedWith(AreaSortComparator())
                    .map { c -> c.copy(cityAreasList = c.cityAreasList?.filter { ca -> ca.isShow() }) }
            }
            updateUiState { copy(countries = countries) }
        } catch (e: Exception) {
            LogUtil.e("AreaGuideViewModel", "fetchAreaData error", e, writeLog = true)
        }
    }

    private fun foldingStateChange( foldState:FoldingFeature.State?){
        updateUiState { copy( foldState=foldState ) }
    }

    private fun moreCityTracker(){
        EventLogger.track("X2021", "AreaGuideActivity") {
            // This is null until a country has opened the city step.
            countryName = uiState.value.selectedCountry?.countryName
        }
    }

    private fun selectCity(area: CityArea) {
        sendUiEvent( AreaGuideEvent.SelectCity(area, uiState.value.selectedCountry) )
    }

    private fun selectCountry(bean: ServiceAreaBean) {
        // A country whose only city carries the country's own name skips the city step
        val area = bean.cityAreasList?.singleOrNull()
        // One city named like its country matches; several cities or a different name open the
        // city step.
        val isNoCity = area?.cityName == bean.countryName
        if (isNoCity && area != null) {
            sendUiEvent( AreaGuideEvent.SelectCity(area, bean) )
        }else {
            updateUiState { copy(selectedCountry = bean, step = AreaGuideStep.CITY) }
        }
    }

    private fun selectResult(result: SearchCityResult) {
        // Search results carry their own country, bypassing selectedCountry.
        sendUiEvent( AreaGuideEvent.SelectCity(result.cityAreas, result.country ) )
    }

    private fun updateStep(step: AreaGuideStep) {
        // Only step changes, so going back keeps the last selectedCountry.
        updateUiState {
            copy(step = step)
        }
    }


}

private class AreaSortComparator : Comparator<ServiceAreaBean> {
    override fun compare(first: ServiceAreaBean?, second: ServiceAreaBean?): Int {
        // compareValues puts null sort values first, and the stable sortedWith keeps asset order
        // for ties.
        return compareValues(first?.sort, second?.sort)
    }
}

/**
 * The subclass keeps the List element type at runtime so Gson builds ServiceAreaBean items.
 */
private class ServiceAreaListType : TypeToken<List<ServiceAreaBean>>()
