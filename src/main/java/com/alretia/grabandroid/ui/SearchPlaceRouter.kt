/*
 * Opens the search screen for a place, setting btnPickUp to true when its searchType is PICK_UP
 * and to false for any other mode.
 */
package com.alretia.grabandroid.ui

import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.manager.TripPointManager

internal class SearchPlaceRouter(private val activity: MapLocationActivity) :
    Function1<AreaPlace, Unit> {
    override fun invoke(areaPlace: AreaPlace) {
        activity.toSearchPlace(
            btnPickUp = areaPlace.searchType == TripPointManager.SelectionMode.PICK_UP,
            areaPlace = areaPlace
        )
    }
}
