/*
 * Creates a new TripOrderTracker2 each time it is invoked; nothing is cached.
 */
package com.alretia.grab.module.trip.ui.trip.order

internal val NewPrepayStateProvider: () -> TripOrderTracker2 = {
    TripOrderTracker2()
}
