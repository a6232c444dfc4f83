/*
 * Waits 280 ms, then refreshes the activity's map for the given service. Cancelling the coroutine
 * during the wait skips the refresh.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.libcommon.bean.GrabCarServices
import kotlinx.coroutines.delay

internal class FreshMapViewDelayed(
    private val activity: TripActivity,
    private val service: GrabCarServices,
) {
    suspend operator fun invoke() {
        delay(280L)
        activity.freshMapView(service)
    }
}
