/*
 * Passes the country from every emitted user-choice state to the activity's updateChoiceCountry,
 * with no filtering of repeated values.
 */
package com.alretia.grabandroid.ui

import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM
import kotlinx.coroutines.flow.FlowCollector

class CountryChoiceCollector(
    private val activity: MapLocationActivity
): FlowCollector<UserChoiceCityVM.State> {
    override suspend fun emit(value: UserChoiceCityVM.State) {
        activity.updateChoiceCountry(value.country)
    }
}
