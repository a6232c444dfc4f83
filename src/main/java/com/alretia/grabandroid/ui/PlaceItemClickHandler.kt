/*
 * On a list item click, updates the map fragment with the place and asks the center view model to
 * load its POI images; any exception is logged and swallowed.
 */
package com.alretia.grabandroid.ui

import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.entity.AreaPlace

internal class PlaceItemClickHandler(
    private val activity: MapLocationActivity
) : Function1<AreaPlace, Unit> {
    override fun invoke(areaPlace: AreaPlace) {
        // If updatePlace throws, image loading is skipped.
        try {
            LogUtil.d("MapLocationActivity", "itemSelect areaPlace.name" + areaPlace.name)
            activity.commonMapFragment.updatePlace(areaPlace, false)
            activity.centerUiVM.loadPoiImages(areaPlace)
        } catch (e: Exception) {
            LogUtil.d("MapLocationActivity", "itemSelect areaPlace.name" + e.message)
        }
    }
}
