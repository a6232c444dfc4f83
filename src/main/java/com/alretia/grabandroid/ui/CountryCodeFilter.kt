/*
 * Accepts a GPS city only when its country code is neither null nor empty.
 */
package com.alretia.grabandroid.ui

import com.alretia.modulemap.data.gps_city.GpsCityBean

class CountryCodeFilter {
    suspend operator fun invoke(gpsCity: GpsCityBean): Boolean{
        return !gpsCity.countryCode.isNullOrEmpty()
    }
}
