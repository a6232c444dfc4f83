/*
 * Writes the value returned by ColdStartTracker.stopOrFromCold, called with the stored event id
 * and true, into an event log's operateTime.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.lib_network.eventtracker.ColdStartTracker
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import kotlin.jvm.functions.Function1

internal class StopStayTimeAction(
    private val appStayCallNowEventId: String,
) : Function1<EventLogRequest.Properties, Unit> {
    override fun invoke(properties: EventLogRequest.Properties) {
        properties.operateTime = ColdStartTracker.stopOrFromCold(appStayCallNowEventId, true)
    }
}
