/*
 * Parcelable bundle of the estimate, itineraries, service and fare IDs, and passenger; only
 * serviceIconUrl is optional, defaulting to null.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CreateRequest(
    val estimationResponse: EstimationInfo,
    val itineraries: MutableList<Itinerary>,
    val serviceId:String,
    val serviceIconUrl: String? = null,
    val fareId:String,
    val passenger: PassengerInfo
):Parcelable
