/*
 * Fills an event log's properties by writing the stay time given at construction into operateTime,
 * replacing any earlier value.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.lib_network.eventtracker.data.EventLogRequest
import kotlin.jvm.functions.Function1

internal class SetOperateTimeAction(
    private val callNowStayTime: Long,
) : Function1<EventLogRequest.Properties, Unit> {
    override fun invoke(properties: EventLogRequest.Properties) {
        properties.operateTime = callNowStayTime
    }
}
