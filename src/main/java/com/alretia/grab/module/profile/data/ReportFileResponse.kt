/*
 * Parcelable reply carrying a status code, message and a URL.
 */
package com.alretia.grab.module.profile.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ReportFileResponse(
    val code: Int,
    val url: String,
    val msg: String
) : Parcelable
