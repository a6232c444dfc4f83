/*
 * The user's selected country and city; @Keep stops code shrinking from renaming or removing it,
 * and the flag defaults to false.
 */
package com.alretia.modulemap.data.user.choice.city

import androidx.annotation.Keep
import com.alretia.libbase.data.CityArea

@Keep
data class UserChoiceCountry(
    val countryCode: String,
    val countryName: String,
    val countryIcon: String?,
    val city: CityArea,
    val isInNotSupportAreaForMapPoint: Boolean = false,
)
