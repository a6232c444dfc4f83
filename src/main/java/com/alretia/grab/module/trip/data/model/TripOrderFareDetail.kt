/*
 * Parcelable fare line that pairs a name with a BigDecimal amount, defaulting to zero and empty
 * text.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

@Parcelize
data class TripOrderFareDetail(
    val amount: BigDecimal = BigDecimal.ZERO,
    val name: String = ""
):Parcelable
