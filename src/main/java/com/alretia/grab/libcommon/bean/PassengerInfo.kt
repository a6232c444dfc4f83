/*
 * Parcelable passenger contact details whose fields all default to empty, allowing a no-argument
 * instance.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PassengerInfo(
    val email: String = "",
    val name: String = "",
    val phone_number: String = ""
) : Parcelable
