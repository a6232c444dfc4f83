/*
 * Fills event-log properties with the outcome of a cancel request plus the trip's fields.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.lib_network.eventtracker.data.EventLogRequest

/**
 * @Description 取消接单结果
 */
class CancelResultTrackBlock(
    private val isCancelSuccess: Boolean,
    private val tripInfo: TripInfo
) : (EventLogRequest.Properties) -> Unit {
    override fun invoke(send: EventLogRequest.Properties) {
        // The flag is inverted into a code: a successful cancel writes 0 and a failed one writes
        // 1.
        send.succeed = if (isCancelSuccess) 0 else 1
        tripInfo.mapToReportProperties(
            send
        )
    }
}
