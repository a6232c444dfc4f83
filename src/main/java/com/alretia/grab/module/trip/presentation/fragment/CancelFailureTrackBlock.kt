/*
 * Fills event-log properties with a cancel-failure message built from the server response, plus
 * the trip's fields.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.lib_network.data.CommonResponse
import com.alretia.lib_network.eventtracker.data.EventLogRequest

/**
 * @Description 取消接单失败
 */
class CancelFailureTrackBlock(
    private val response: CommonResponse<*>?,
    private val tripInfo: TripInfo
) : (EventLogRequest.Properties) -> Unit {
    override fun invoke(send: EventLogRequest.Properties) {
        // A null response still yields a message: the ?. call gives null, and the string template
        // writes it as the text null.
        send.exceptionData = "订单取消失败：${response?.msg}"
        tripInfo.mapToReportProperties(
            send
        )
    }
}
