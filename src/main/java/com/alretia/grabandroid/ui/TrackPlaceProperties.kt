/*
 * Fills an event-log properties object with the captured place's country, city, name and business
 * type, overwriting any values already set there.
 */
package com.alretia.grabandroid.ui

import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.modulemap.entity.AreaPlace

internal class TrackPlaceProperties(
    private val place: AreaPlace
) : Function1<EventLogRequest.Properties, Unit> {
    override fun invoke(track: EventLogRequest.Properties) {
        track.countryName = place.country
        track.cityName = place.city
        track.detailPlace = place.name
        track.businessType = place.businessType
    }
}
