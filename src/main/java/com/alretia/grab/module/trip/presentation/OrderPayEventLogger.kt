/*
 * Logs every OrderPrepayVM event as a debug line under the TripActivity tag and also writes it to
 * file.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import com.alretia.libbase.util.LogUtil

internal class OrderPayEventLogger : suspend (OrderPrepayVM.Event) -> Unit {
    override suspend operator fun invoke(event: OrderPrepayVM.Event) {
        LogUtil.d("TripActivity", "TripOrderPayVM event: $event", writeFile = true)
    }
}
