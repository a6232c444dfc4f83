/*
 * Parcelable wrapper holding cancel reasons, which is an empty list when none are given.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripOrderCancelReasonResponse(
    val reasons: List<TripOrderCancelReason> = emptyList()
):Parcelable
