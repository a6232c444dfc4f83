/*
 * Parcelable image record for a POI: a URL, a description and a category key, all nullable.
 */
package com.alretia.modulemap.entity

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class PoiImage(
    val url: String?,
    val description: String?,
    val category_key: String?
) : Parcelable
