/*
 * Parcelable tag record; isHighestRatio is the only mutable field, starting false.
 */
package com.alretia.modulemap.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlaceTag(
    val code: Int?, val text: String?, val type: String? = null,val icon_url:List<String>?=null,var isHighestRatio:Boolean = false
): Parcelable
