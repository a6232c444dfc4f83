/*
 * Parcelable feedback record, which can nest further FeedbackInfo items and carries a type that
 * picks a problem or reply view.
 */
package com.alretia.grab.module.profile.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class FeedbackInfo(
    val content:String = "",
    val problemType:Int = -1,
    var feedbackFile :List<FeedbackFile> = emptyList(),
    val createTime :String = "",
    val modifyTime:String = "",
    val feedbackId:String = "",
    val status:Int = 0,
    var unread:Int = 1,
    var externalOrderIds:String = "",
    val feedbackList:List<FeedbackInfo> = emptyList(),
    val type:Int = PROBLEM_VIEW_TYPE
) : Parcelable {
    /**
     * When no type is given, a record defaults to PROBLEM_VIEW_TYPE, so only replies need to set
     * REPLY_VIEW_TYPE.
     */
    companion object {
        const val PROBLEM_VIEW_TYPE = 1 // 问题视图类型
        const val REPLY_VIEW_TYPE = 2    // 回复视图类型
    }
}
