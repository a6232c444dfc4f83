/*
 * Suspends while collecting the location-readiness flow, passing each value to a
 * LocationReadyCollector bound to the activity.
 */
package com.alretia.grabandroid.ui

import com.alretia.modulemap.manager.LocationMonitor

class LocationReadyCollect(
    private val activity: MapLocationActivity
) {
    suspend operator fun invoke() {
        LocationMonitor.isLocationReady.collect(LocationReadyCollector(activity))
    }
}
