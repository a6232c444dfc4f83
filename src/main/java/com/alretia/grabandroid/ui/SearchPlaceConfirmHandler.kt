/*
 * Routes a confirmed place to the search screen, passing whether it is a pick-up and whether it
 * came from favourites, then hides and empties the ride-point confirmation view.
 */
package com.alretia.grabandroid.ui

import androidx.core.view.isVisible
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.manager.TripPointManager

internal class SearchPlaceConfirmHandler(
    private val activity: MapLocationActivity
) : Function1<AreaPlace, Unit> {
    override fun invoke(areaPlace: AreaPlace) {
        activity.toSearchPlace(
            btnPickUp = areaPlace.searchType == TripPointManager.SelectionMode.PICK_UP,
            areaPlace = areaPlace,
            isFavorite = areaPlace.isFromFavorites,
        )
        activity.binding.confirmRidePoint.isVisible = false
        activity.binding.confirmRidePoint.setData(null)
        // Drop-off only clears the end point; any other mode, pick-up included, also closes the
        // start place confirmation before clearing the end point.
        if (areaPlace.searchType == TripPointManager.SelectionMode.DROP_OFF) {
            activity.clearEndPoint()
        } else {
            activity.confirmStartPlaceClose()
            activity.clearEndPoint()
        }
    }
}
