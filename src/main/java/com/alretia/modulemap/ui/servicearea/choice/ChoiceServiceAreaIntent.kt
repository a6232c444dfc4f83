/*
 * Lists the actions the service-area screen sends to its view model: load data, pick a country, or
 * pick a city by name or from search.
 */
package com.alretia.modulemap.ui.servicearea.choice

import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import os.android.mvi.ui.UiIntent

sealed interface ChoiceServiceAreaIntent : UiIntent {
    data object FetchData : ChoiceServiceAreaIntent
    data class SelectCity(val cityName: String, val countryCode: String) : ChoiceServiceAreaIntent
    data class SelectSearchResult(val country: ServiceAreaBean, val city: CityArea) :
        ChoiceServiceAreaIntent
    data class SelectCountry(val countryCode: String) : ChoiceServiceAreaIntent
}
