/*
 * Whether a located city lies in the service areas: its country (by country code) must be served
 * and list the city, matched by id or, failing that, by name.
 */
package com.alretia.modulemap.utils

import com.alretia.libbase.data.ServiceAreaBean

fun containsCountryOptimized(
    countries: List<ServiceAreaBean>,
    countryCode: String?,
    cityId: String,
    cityName: String,
): Boolean {
    val country = countries.firstOrNull { it.countryCode == countryCode } ?: return false
    return country.cityAreasList.orEmpty().any { it.cityId.toString() == cityId || it.cityName == cityName }
}
