/*
 * Parcelable currency record: code, display symbol and integer exponent.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CurrencyInfo(
    val code: String,
    val exponent: Int,
    val symbol: String
) : Parcelable
