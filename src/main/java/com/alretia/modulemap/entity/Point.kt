/*
 * Parcelable map point that stores longitude before latitude, with an optional name.
 */
package com.alretia.modulemap.entity

import android.os.Parcelable

import com.huawei.hms.maps.model.LatLng

import kotlinx.parcelize.Parcelize

@Parcelize
data class Point(
    var longitude: Double,
    var latitude: Double,
    var name: String? = null
) : Parcelable {
    companion object {
        /**
         * Null input gives (0.0, 0.0). Both branches set the name to an empty string, not null.
         */
        fun fromLatLng(value: LatLng?): Point {
            return if (value == null) {
                Point(0.0, 0.0, "")
            } else {
                Point(
                    longitude = value.longitude,
                    latitude = value.latitude,
                    name = "",
                )
            }
        }
    }
}
