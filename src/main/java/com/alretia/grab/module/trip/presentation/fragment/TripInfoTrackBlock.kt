/*
 * Fills an event-log properties object with fields taken from one trip, so a trip can be handed
 * anywhere a properties-filling callback is expected.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.lib_network.eventtracker.data.EventLogRequest

/**
 * @Description 行程信息的埋点
 */
class TripInfoTrackBlock(private val tripInfo: TripInfo) :
    (EventLogRequest.Properties) -> Unit {
    override fun invoke(send: EventLogRequest.Properties) {
        tripInfo.mapToReportProperties(
            send
        )
    }
}
