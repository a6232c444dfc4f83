/*
 * What the area guide asks of AreaGuideViewModel: going back a step, choosing a country or a
 * city, loading the countries, a change of the fold posture, a city picked on the city list page,
 * and tracking the "more cities" tap.
 */
package com.alretia.modulemap.ui.servicearea.guide

import androidx.window.layout.FoldingFeature
import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.modulemap.data.user.choice.city.SearchCityResult
import os.android.mvi.ui.UiIntent

sealed interface AreaGuideIntent : UiIntent {
    data class PreviousStep(val step: AreaGuideStep) : AreaGuideIntent
    data class SelectCountry(val country: ServiceAreaBean) : AreaGuideIntent
    data class SelectCity(val city: CityArea) : AreaGuideIntent
    data object FetchData : AreaGuideIntent
    data class FoldingStateChange(val foldState: FoldingFeature.State?) : AreaGuideIntent
    data class SelectResult(val result: SearchCityResult) : AreaGuideIntent
    data object MoreCityTracker : AreaGuideIntent
}
