/*
 * Parcelable place entry: id and distance are required, name and tags default to null.
 */
package com.alretia.modulemap.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Plots(
    var id: String,
    var name:String? = null,
    var distance:Double,
    var tags:  List<PlaceTag>? = null,
): Parcelable
