/*
 * Parcelable latitude and longitude pair, both non-null doubles, with no range check.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Coordinates(
    val latitude:Double,
    val longitude:Double
):Parcelable
