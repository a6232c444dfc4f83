/*
 * Parcelable cancel reason where every field except id is nullable and defaults to empty text or
 * false.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripOrderCancelReason(
    val code: String ?="",
    val id: Int,
    val title: String?="",
    val type: String?="",
    val isGroup : Boolean ?=false
):Parcelable
