/*
 * Holds one parcelable page of trip rows with paging counts, response code and message, all
 * nullable.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TripListData(
    val code: Int? = 0,
    val current: Int? = 0,
    val msg: String? = "",
    val pages: Int? = 0,
    val size: Int? = 0,
    val total: Int? = 0,
    val rows: List<TripInfo>? = null,
) : Parcelable
