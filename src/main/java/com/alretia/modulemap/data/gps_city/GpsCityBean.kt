/*
 * Holds a located city with its country and coordinates, and chooses which city name to show.
 */
package com.alretia.modulemap.data.gps_city

import os.android.mvi.data.source.Bean

data class GpsCityBean(
    val countryCode: String?,
    val country: String?,
    val cityId: Int? = null,
    val cityName: String,
    val grabCityName: String,
    var latitude: Double,
    var longitude: Double,
) : Bean {
    // 城市名为空或不在服务区时，改用 grabCityName
    fun getDisplayCityName(): String {
        // grabCityName is returned unchecked, so the name shown can still be empty when both names
        // are empty.
        return if (cityName.isNotEmpty() && cityName != "不在服务区") {
            cityName
        } else {
            grabCityName
        }
    }
}
