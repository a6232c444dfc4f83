/*
 * Writes the place name into an event-log properties object, and a null place sets placeName to
 * null.
 */
package com.alretia.grabandroid.ui

import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.modulemap.entity.AreaPlace

/**
 * 埋点上报时填入地点名称
 */
class TrackPlaceName(private val place: AreaPlace?) : (EventLogRequest.Properties) -> Unit {
    override fun invoke(properties: EventLogRequest.Properties) {
        properties.placeName = place?.name
    }
}
