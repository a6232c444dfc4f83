/*
 * Parcelable group of four display texts for an order, each defaulting to an empty string.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripOrderDescriptorInfo(
    val detailTxt: String = "",
    val headerTxt: String = "",
    val refundTxt: String = "",
    val titleTxt: String = ""
):Parcelable
