/*
 * Reads the country phone regex list from the latest stored common config. It returns null when no
 * config exists or the list is absent.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.libbase.data.CountryCode

class CountryPhoneRegexLoader(
    private val activity: TripActivity
) {
    suspend operator fun invoke(): ArrayList<CountryCode>? {
        return activity.database.commonConfigDao().getLatestConfig()?.country_phone_regex
    }
}
