/*
 * Parcelable survey definition with its time window, cold-start count, answer options and optional
 * regions; storageKey uses only scenario, so surveys sharing a scenario share one stored entry.
 */
package com.alretia.libbase.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SurveyInfo(
    val id: Long,
    val scenario: String,
    val surveyTitle: String,
    val surveyDescription: String,
    val startTime: String,
    val endTime: String,
    val coldStartCount:Int,
    val options: List<QuestionOptions>,
    val regions: ArrayList<Region>? = null,
) : Parcelable {
    /**
     * 返回用于本地存储的唯一标识（当前使用 scenario）。
     */
    fun storageKey(): String = scenario

    override fun toString(): String {
        return "SurveyInfo(id=$id, scenario='$scenario', surveyTitle='$surveyTitle', " +
                "surveyDescription='$surveyDescription', startTime='$startTime', endTime='$endTime', " +
                "coldStartCount=$coldStartCount, options=[${options.joinToString { it.toString() }}], " +
                "regions=[${regions?.joinToString { it.toString() } ?: "全部国家"}])"
    }
}
