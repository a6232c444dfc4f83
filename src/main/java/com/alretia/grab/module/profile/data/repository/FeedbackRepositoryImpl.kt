/*
 * Implements each feedback operation by forwarding its arguments unchanged to the matching method
 * of one ProfileModuleApiService through the request extension, whose BizResult is returned as is.
 * There is no other state, so calls may come in any order.
 */
package com.alretia.grab.module.profile.data.repository

import com.alretia.grab.module.profile.api.ProfileModuleApiService
import com.alretia.grab.module.profile.data.FeedbackInfo
import com.alretia.grab.module.profile.data.FeedbackList
import com.alretia.grab.module.profile.data.ReportFeedbackRequest
import com.alretia.grab.module.profile.data.ReportFileResponse
import component.biz.BizResult
import okhttp3.MultipartBody
import os.android.network.api.request

class FeedbackRepositoryImpl : FeedbackRepository {
    /**
     * Built once by ProfileModuleApiService.create() on first use and reused for every later call
     * on this instance.
     */
    private val api by lazy { ProfileModuleApiService.create() }

    override suspend fun checkFeedbackHistory(): BizResult<Int> {
        return api.request { checkFeedbackHistory() }
    }

    override suspend fun queryFeedbackHistory(page: Int, pageSize: Int): BizResult<FeedbackList> {
        return api.request { queryFeedbackHistory(page, pageSize) }
    }

    override suspend fun queryFeedbackDetail(feedbackId: String): BizResult<FeedbackInfo> {
        return api.request { queryFeedbackDetail(feedbackId) }
    }

    override suspend fun reportFeedback(feedbackRequest: ReportFeedbackRequest): BizResult<Long> {
        return api.request { reportFeedback(feedbackRequest) }
    }

    override suspend fun uploadFile(file: MultipartBody.Part): BizResult<ReportFileResponse> {
        // The multipart part is sent as given, so the caller must build it.
        return api.request { uploadFile(file) }
    }
}
