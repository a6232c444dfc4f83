/*
 * Parcelable title holder that @Keep guards from shrinking; the title may be null.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CornerMark(
    val title:String? = ""
):Parcelable
