/*
 * Parcelable search input: keyword, map location, city, place and the selected search tab, which
 * defaults to the history tab's id.
 */
package com.alretia.modulemap.entity

import android.os.Parcelable
import com.huawei.hms.maps.model.LatLng
import com.alretia.modulemap.ui.search.SearchTab
import kotlinx.parcelize.Parcelize

/**
 * location has no default, so every construction must pass a LatLng; isStart defaults to true but
 * may be null.
 */
@Parcelize
data class SearchRouteParam(
    var keyword: String? = null,
    var isStart: Boolean? = true,
    val location: LatLng,
    var cityId: Int = 0,
    var cityName: String? = null,
    val country: String? = null,
    var isFromTrip: Boolean = false,
    var placeId: String? = null,
    var tab: Int = SearchTab.history.id
) : Parcelable
