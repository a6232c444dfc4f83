/*
 * Mutable Parcelable currency code, symbol and exponent; every field has a default, so no-argument
 * construction works.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Currency(
    var code:String = "",
    var symbol:String = "",
    var exponent:Int = 0
):Parcelable
