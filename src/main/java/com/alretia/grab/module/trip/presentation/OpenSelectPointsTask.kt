/*
 * Opens the select-points page for the pick-up or drop-off point, chosen by isStart, passing a
 * route parameter built from that point. If the chosen point is null, nothing happens.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.libbase.arouter.RouterManager
import com.alretia.modulemap.extands.buildSearchRouteParam
import com.alretia.modulemap.manager.TripPointManager

internal class OpenSelectPointsTask(
    private val isStart: Boolean,
    private val activity: TripActivity,
) {
    operator fun invoke() {
        val itinerary = if (isStart) {
            activity.pickUpPoint
        } else {
            activity.getOffPoint
        } ?: return
        val routeParam = itinerary.buildSearchRouteParam(isStart)
        // The flag is set before navigating, so it is already in place when the target page opens.
        TripPointManager.getInstance().setIsTripToSearch(true)
        RouterManager.navigate(
            activity,
            "/mapmodule/selectPointsPage",
            mapOf("routeParam" to routeParam)
        )
    }
}
