/*
 * Fills event-log properties with the trip's fields, then marks the order as cancelled.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.lib_network.eventtracker.data.EventLogRequest

/**
 * @Description 订单已取消状态的埋点
 */
class CancelledStatusTrackBlock(private val tripInfo: TripInfo) :
    (EventLogRequest.Properties) -> Unit {
    override fun invoke(send: EventLogRequest.Properties) {
        tripInfo.mapToReportProperties(
            send
        )
        // Written last, so the property ends as the cancelled code whatever the trip mapping set
        // before it; the numeric code is stored as a string.
        send.orderStatus = TripOrderStatus.CANCELED.orderStatus.toString()
    }
}
