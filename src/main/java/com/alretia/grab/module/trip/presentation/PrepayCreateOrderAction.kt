/*
 * Retries order creation using the intent from a region-mismatch event, copied with
 * checkPhoneRegion set to false. The event's own intent is left unchanged by the copy.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM

class PrepayCreateOrderAction(
    private val activity: TripActivity,
    private val event: OrderPrepayVM.Event.MobileRegionCodeNoMatchEvent
) : () -> Unit {
    override fun invoke() {
        activity.createOrderNew(event.intent.copy(checkMobileRegionCode = false))
    }
}
