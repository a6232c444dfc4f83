/*
 * Parcelable paged response holding one page of FeedbackInfo rows alongside paging counters and a
 * status code with its message.
 */
package com.alretia.grab.module.profile.data

import android.os.Parcelable
import com.alretia.libbase.ext.safeInt
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeedbackList(
    val code: Int? = 0,
    val current: Int? = 0,
    val msg: String? = "",
    val pages: Int? = 0,
    val size: Int? = 0,
    val total: Int? = 0,
    val rows: List<FeedbackInfo>? = null
): Parcelable {
    /**
     * Loading ends once current reaches or passes pages, e.g. current 3 and pages 3.
     */
    fun isLoadEnd(): Boolean {
        return current.safeInt() >= pages.safeInt()
    }
}
