/*
 * Describes a parcelable city with optional coordinates, plus helpers for visibility and a display
 * label.
 */
package com.alretia.libbase.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CityArea(
    val cityId: Int,
    val cityName: String,
    val longitude: Double?,
    val latitude: Double?,
    val mobileCode: String,
    val hotDual: Int?,
    val cityNameEn: String? = null,
) : Parcelable {
    /**
     * Only a hotDual of exactly 0 hides the city; null counts as shown.
     */
    fun isShow() = hotDual == null || hotDual != 0


    //显示名称：cityName 与 cityNameEn（若有）以空格连接
    fun getDisplayCityName() = if (cityNameEn == null) cityName else "$cityName $cityNameEn"
}
