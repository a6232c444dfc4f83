/*
 * Parcelable time zone name and integer offset, both nullable.
 */
package com.alretia.modulemap.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TimeZone(
    var name: String? = "",
    var offset: Int? = 0
) : Parcelable
