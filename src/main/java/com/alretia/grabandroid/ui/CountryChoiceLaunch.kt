/*
 * Suspends while collecting the city-choice view model's UI state, handing each state to a
 * CountryChoiceCollector.
 */
package com.alretia.grabandroid.ui

class CountryChoiceLaunch(
    private val activity: MapLocationActivity
) {
    suspend operator fun invoke(){
        activity.vmUserChoiceCity.uiState.collect(CountryChoiceCollector(activity))
    }
}
