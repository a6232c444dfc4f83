/*
 * Parcelable name and icon URL pair; either value may be null.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CarTag(
    val name: String?,
    val iconUrl:String?
):Parcelable
