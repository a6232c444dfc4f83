/*
 * Creates a new TripOrderRepository on each call, so no instance is shared between callers.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.data.order.TripOrderRepository

internal val OrderRepositoryProvider: () -> TripOrderRepository =
    {
        TripOrderRepository()
    }
