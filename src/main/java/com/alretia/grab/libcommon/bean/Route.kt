/*
 * Describes a parcelable travel route by duration, distance, polyline and traffic values, and
 * converts the meter distance to kilometers.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.parcelize.Parcelize

/**
 * Dividing by 10 keeps the distance's scale, so 1234 meters rounds half-even to 123, giving 1.23
 * km; a null distance gives 0.0.
 */
@Parcelize
data class Route(
    val duration_in_seconds: Int,
    val distance_in_meters: BigDecimal? = BigDecimal.ZERO,
    val encoded_polyline: String = "",
    val traffic: List<Int>? = emptyList()
) : Parcelable {
    // Meters to kilometers, truncated to two decimal places.
    fun getDistanceKilometer() = distance_in_meters?.divide(BigDecimal(10), RoundingMode.HALF_EVEN)?.toInt()
        ?.div(100.0) ?: 0.0
}
