/*
 * Handles a chosen place by recording search history, notifying the city-choice view model and
 * passing the place to the activity's selection logic.
 */
package com.alretia.grabandroid.ui

import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM.UserChoiceIntent

internal class PlaceSelectionHandler(
    private val activity: MapLocationActivity
) : Function1<AreaPlace, Unit> {
    override fun invoke(place: AreaPlace) {
        // Favourites are not saved to search history again.
        if (!place.isFromFavorites) {
            activity.saveSearchHistory(place)
        }
        activity.vmUserChoiceCity.sendUiIntent(
            UserChoiceIntent.MapPoiChanged(
                place,
                isBackMyLocation = false
            )
        )
        activity.handlePlaceSelection(place)
    }
}
