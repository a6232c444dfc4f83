/*
 * Returns the latest common config's country phone regex list, or null when either is missing.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.libbase.data.CountryCode

internal suspend fun loadPhoneRegexCoroutine(activity: TripActivity): ArrayList<CountryCode>? {
        return activity.database.commonConfigDao().getLatestConfig()?.country_phone_regex
    }
