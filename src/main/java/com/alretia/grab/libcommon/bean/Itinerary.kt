/*
 * Parcelable trip place: fixed coordinates, name and place_id, plus mutable region, city and
 * business-type fields starting empty or null.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Itinerary(
    val coordinates: Coordinates,
    val name: String,
    val place_id: String,
    var region: String? = "",
    var regionCode: String? = "",
    var cityId:Int? = null,
    var cityName:String? = "",
    var business_type:String? = ""
) : Parcelable
