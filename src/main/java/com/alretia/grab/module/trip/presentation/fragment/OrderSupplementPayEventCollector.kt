/*
 * Handles OrderSupplementPayVM events by only writing each one to the debug log under the
 * TripCompleteFragment tag, with persistence requested.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.ui.trip.order.detail.OrderSupplementPayVM
import com.alretia.libbase.util.LogUtil

internal class OrderSupplementPayEventCollector {
    suspend operator fun invoke(event: OrderSupplementPayVM.Event) {
        LogUtil.d("TripCompleteFragment", "OrderSupplementPayVM event: $event", persist = true)
    }
}
