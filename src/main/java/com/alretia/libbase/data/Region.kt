/*
 * Parcelable wrapper around one countrySn string, which has no default and must be given.
 */
package com.alretia.libbase.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Region(
    val countrySn: String
) : Parcelable
