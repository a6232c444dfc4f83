/*
 * Fills an event-log properties object with a page source, an operation duration and the trip's
 * fields.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.lib_network.eventtracker.data.EventLogRequest

/**
 * @Description 页面来源与操作时长的埋点
 */
class PageExitTrackBlock(
    private val pageSource: String,
    private val duration: Long,
    private val tripInfo: TripInfo
) : (EventLogRequest.Properties) -> Unit {
    /**
     * Page source and duration are fixed when the block is built, not read at the moment it runs.
     */
    override fun invoke(send: EventLogRequest.Properties) {
        send.pageSource = pageSource
        send.operateTime = duration
        tripInfo.mapToReportProperties(
            send
        )
    }
}
