/*
 * Builds one ReportFeedbackRequest from the form values and hands it to the shared
 * FeedbackRepository, returning the repository's BizResult<Long> as is.
 */
package com.alretia.grab.module.profile.data.usecase.feedback

import android.os.Build
import com.alretia.grab.module.profile.data.FeedbackFile
import com.alretia.grab.module.profile.data.ReportFeedbackRequest
import com.alretia.grab.module.profile.data.repository.FeedbackRepository
import component.biz.BizResult
import app.feedback.ProblemType
import os.android.mvi.domain.UseCase

class SubmitFeedbackUseCase : UseCase {
    private val repository = FeedbackRepository.instance

    // 提交反馈
    suspend operator fun invoke(
        files: List<FeedbackFile>,
        logPatchLink: String,
        problemDesc: String,
        problemType: ProblemType?,
        contact: String,
        selectedTrips: List<String>,
        feedbackId: String?
    ): BizResult<Long> {
        return repository.reportFeedback(
            ReportFeedbackRequest().also {
                // The files are copied into a new ArrayList, so later changes to the caller's list
                // do not reach the request.
                it.feedbackFile = ArrayList(files)
                // The device label joins brand, model and incremental build with underscores, so
                // brand X, model Y and build 123 give X_Y_123.
                it.equipmentType = Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.INCREMENTAL
                it.logPathLink = logPatchLink
                it.content = problemDesc
                // A null problem type is sent as ProblemType.OTHER's code.
                it.problemType = (problemType ?: ProblemType.OTHER).problemType
                it.contactInfo = contact
                // Trip ids are sent as one comma-separated string, and an empty list gives an
                // empty string.
                it.externalOrderIds = selectedTrips.joinToString(",")
                // Without a feedback id, gid is an empty string, not null.
                it.gid = feedbackId ?: ""
            })
    }
}
