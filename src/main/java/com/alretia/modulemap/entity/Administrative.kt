/*
 * Parcelable administrative area of a place (an entry of Place.administrativeAreas, JSON
 * administrative_areas): its name and the kind of area, such as a province, city or district.
 */
package com.alretia.modulemap.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Administrative(
    val name: String? = null,
    val type: String? = null
) : Parcelable
