/*
 * Fills event log Properties for an error report with a millisecond timestamp string, payType 0
 * and the reason as exception data.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.lib_network.eventtracker.data.EventLogRequest

/**
 * 错误追踪的 Properties 填充。
 *
 * 变量捕获: reason (String), activity, businessOrderId
 */
internal class ErrorTrackConfigurer(
    private val reason: String,
    private val activity: TripActivity,
    private val businessOrderId: String?,
) : (EventLogRequest.Properties) -> Unit {

    override fun invoke(properties: EventLogRequest.Properties) {
        properties.creationTime = System.currentTimeMillis().toString()
        properties.payType = 0
        properties.exceptionData = reason
        // Runs last, so any field it also sets overrides the values assigned above.
        activity.applyCommonProperties(properties, businessOrderId)
    }
}
