/*
 * Parcelable driver details whose rating defaults to 5.0 and can be read cut to one decimal.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripOrderDriverInfo(
    val name: String = "",
    val phone_number: String = "",
    val picture_url: String = "",
    val rating: Double? = 5.0
) : Parcelable {

    // Rating truncated (not rounded) to one decimal place
    fun getRatingValue(): Double?{
        // For 4.87, the step 48.7 becomes 48 and then 4.8, while a null rating stays null.
        return rating?.let {
            ((it * 10).toInt() / 10.0)
        }
    }
}
