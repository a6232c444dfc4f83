/*
 * Declares the suspend feedback operations: checking history, paging past feedback, fetching one
 * entry, submitting a report and uploading a file, each returning a BizResult.
 */
package com.alretia.grab.module.profile.data.repository

import com.alretia.grab.module.profile.data.FeedbackInfo
import com.alretia.grab.module.profile.data.FeedbackList
import com.alretia.grab.module.profile.data.ReportFeedbackRequest
import com.alretia.grab.module.profile.data.ReportFileResponse
import component.biz.BizResult
import okhttp3.MultipartBody

interface FeedbackRepository {
    suspend fun checkFeedbackHistory(): BizResult<Int>
    suspend fun queryFeedbackHistory(page: Int, pageSize: Int): BizResult<FeedbackList>
    suspend fun queryFeedbackDetail(feedbackId: String): BizResult<FeedbackInfo>
    suspend fun reportFeedback(feedbackRequest: ReportFeedbackRequest): BizResult<Long>
    suspend fun uploadFile(file: MultipartBody.Part): BizResult<ReportFileResponse>

    companion object {
        // Built on first access with Kotlin's default synchronized lazy, so all callers share one
        // FeedbackRepositoryImpl, typed as the implementation rather than the interface.
        val instance by lazy { FeedbackRepositoryImpl() }
    }
}
