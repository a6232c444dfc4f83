/*
 * Parcelable reallocation record: earlier codes, the new code and a status string, all defaulting
 * to empty.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripOrderReallocation(
    val previous_codes: List<String> = emptyList(),
    val reallocated_code: String = "",
    val status: String = ""
) : Parcelable
