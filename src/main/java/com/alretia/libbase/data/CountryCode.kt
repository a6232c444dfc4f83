/*
 * Parcelable country record whose fields all default to empty strings or zero, so it can be built
 * with no arguments.
 */
package com.alretia.libbase.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CountryCode(
    val countrySn: String = "",
    val countryName: String = "",
    val countryShortName: String = "",
    val countryCode: String = "",
    val phoneCode: String = "",
    val minLength: Int = 0,
    val maxLength: Int = 0,
    val serviceUrl: String = "",
):Parcelable
