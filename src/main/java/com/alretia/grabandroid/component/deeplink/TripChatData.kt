/*
 * Data shape for the trip-chat deeplink: order ids, status string and driver chat URL.
 */
package com.alretia.grabandroid.component.deeplink

import androidx.annotation.Keep

@Keep
class TripChatData(
    val businessOrderId: String?,//订单ID
    val orderStatus: String?,//交易状态
    val driverChatUrl: String?,
    val externalOrderId: String?,
    val orderNo: String?,
)
