/*
 * Parcelable snapshot pairing an encoded route polyline with an order status code and optional
 * detail.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripOrderRealTimePath(
    val encodePolyline: String = "",
    val orderStatus: Int,
    val tripOrderDetailInfo: TripOrderDetailInfo? = null
) : Parcelable
