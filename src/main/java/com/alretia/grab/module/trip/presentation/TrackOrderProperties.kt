/*
 * Fills an event log properties object with the vehicle, passenger count and estimated price
 * strings captured at construction, and adds the current entry point path.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.lib_network.eventtracker.EntryPointHolder
import com.alretia.lib_network.eventtracker.data.EventLogRequest

class TrackOrderProperties(
    private val optionalVehicles: String,
    private val passengersCounts: String,
    private val estimatedPrices: String
) : (EventLogRequest.Properties) -> Unit {
    override fun invoke(track: EventLogRequest.Properties) {
        track.optionalVehicles = optionalVehicles
        track.passengersCounts = passengersCounts
        track.estimatedPrices = estimatedPrices
        // Read at invoke time rather than at construction, so the path matches EntryPointHolder
        // when the event is filled.
        track.parentEntryPoint = EntryPointHolder.path
    }
}
