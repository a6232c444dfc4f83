/*
 * Parcelable pair of a service country and one of its cities, returned by a city search.
 */
package com.alretia.modulemap.data.user.choice.city

import android.os.Parcelable
import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchCityResult(val country: ServiceAreaBean, val cityAreas: CityArea) : Parcelable
