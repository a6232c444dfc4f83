/*
 * Parcelable record whose first three string fields default to empty, while the last two are
 * nullable and default to null.
 */
package com.alretia.libbase.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DriverMessageTranslation(
    val driver_message_translation_status: String="",
    val driver_message_translation_js: String ="",
    val login_privacy_script: String="",
    val click_driver_translation_js: String? = null,
    val click_driver_translation_js_status:Int? =null,
) : Parcelable
