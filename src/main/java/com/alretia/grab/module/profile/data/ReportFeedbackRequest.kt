/*
 * Mutable Parcelable payload for submitting a feedback report; every field has a default, so
 * callers set only what they fill in.
 */
package com.alretia.grab.module.profile.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReportFeedbackRequest(
    var content: String = "",
    var logPathLink: String = "",
    var contactInfo: String = "",
    var problemType: Int = 3,
    var feedbackFile: List<FeedbackFile> = emptyList(),
    var equipmentType: String = "",
    var externalOrderIds: String = "",
    var gid: String = "",
) : Parcelable
