/*
 * Request body for createOrder, carrying the estimate, fare and service ids, itinerary stops and
 * passenger.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.libcommon.bean.PassengerInfo
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so a no-argument instance can be built, and Parcelize lets it pass
 * through Bundles.
 */
@Parcelize
data class CreateOrderRideRequest(
    val estimationResponse: EstimationResponseData? = null,
    val fare_id: String = "",
    val itineraries: List<Itinerary> = emptyList(),
    val passenger: PassengerInfo? = null,
    val service_id: String = ""
): Parcelable
