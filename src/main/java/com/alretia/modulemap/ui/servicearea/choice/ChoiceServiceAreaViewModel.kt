/*
 * Turns screen intents into state updates and events for choosing a service area. FetchData must
 * run first, because it fills the country list that SelectCity and SelectCountry search by country
 * code. Picking a city by name or from search is reported as a SelectCity event. Search picks are
 * also logged for tracking.
 */
package com.alretia.modulemap.ui.servicearea.choice

import androidx.lifecycle.viewModelScope
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.modulemap.data.areaservices.repository.AreaServicesRepository
import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM
import kotlinx.coroutines.launch
import os.android.mvi.ui.MviViewModel

class ChoiceServiceAreaViewModel :
    MviViewModel<ChoiceServiceAreaState, ChoiceServiceAreaIntent, ChoiceServiceAreaEvent>() {
    override fun initState(): ChoiceServiceAreaState {
        return ChoiceServiceAreaState()
    }

    override fun onHereDispatcherUiIntent(uiIntent: ChoiceServiceAreaIntent) {
        when (uiIntent) {
            is ChoiceServiceAreaIntent.FetchData -> fetchData()
            is ChoiceServiceAreaIntent.SelectCity->selectCity(uiIntent)
            is ChoiceServiceAreaIntent.SelectCountry->selectCountry(uiIntent)
            is ChoiceServiceAreaIntent.SelectSearchResult->selectSearchResult(uiIntent)
        }
    }

    private val vmUserChoiceCity: UserChoiceCityVM by lazy {
        UserChoiceCityVM.instance
    }

    private fun fetchData() = viewModelScope.launch {

        // Keep only the cities that are marked to be shown
        val countryList = AreaServicesRepository.instance.getAreaGuideData().map {
            // A null city list stays null, and filtering never drops a country, even one left with
            // no cities.
            val cityAreasList = it.cityAreasList?.filter {
                it.isShow()
            }
            it.copy(cityAreasList = cityAreasList)

        }
        // Preselect the user's current country, else the first one
        val situatedCountry = vmUserChoiceCity.getCountry()?.countryCode
        // An empty country list leaves selectedCountry null.
        val selectedCountry =
            countryList.firstOrNull { it.countryCode == situatedCountry } ?: countryList.firstOrNull()

        updateUiState { copy(countries = countryList, selectedCountry = selectedCountry) }
    }
    private fun selectCity(ue: ChoiceServiceAreaIntent.SelectCity) {
        // Lookups use the loaded state, so nothing is sent before FetchData finishes or when the
        // code or name matches nothing.
        val country = uiState.value.countries.firstOrNull { it.countryCode == ue.countryCode } ?: return
        val city = country.cityAreasList?.firstOrNull { it.cityName == ue.cityName } ?: return
        sendUiEvent(ChoiceServiceAreaEvent.SelectCity(city, country))
    }
    private fun selectCountry(ue: ChoiceServiceAreaIntent.SelectCountry) {
        // An unknown code sets the selection to null instead of keeping the previous one.
        val country = uiState.value.countries.firstOrNull { it.countryCode == ue.countryCode }
        updateUiState { copy(selectedCountry = country) }
    }
    private fun selectSearchResult(ue: ChoiceServiceAreaIntent.SelectSearchResult) {
        // Search results carry the objects themselves, so no state lookup is done and the event
        // goes out even for entries not in the loaded list.
        val city = ue.city
        val country = ue.country
        sendUiEvent(ChoiceServiceAreaEvent.SelectCity(city, country))

        // Tracking runs after the event is sent and records the chosen country and city names.
        EventLogger.track("X2020", "ChoiceServiceAreaActivity") {
            countryName = ue.country.countryName
            cityName = ue.city.cityName
        }
    }

}
