/*
 * Pairs a business order id with an order id, both empty by default.
 */
package com.alretia.grab.module.trip.data.model

data class WaitOrderPayRequest(
    val businessOrderId: String = "",
    val orderId:String = ""
)
