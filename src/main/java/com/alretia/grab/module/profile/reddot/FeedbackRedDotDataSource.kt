/*
 * Red dots of the profile module: feedback entries with a reply the user has not read yet. load
 * asks api/feedback/findUnreadCount, which lists the ids of those entries, and marks each as
 * RedDotKeys.profile.feedBackUnRead(id). submitReadStatus reports one entry as read through
 * api/feedback/clickFeedbackEvent/{feedbackId}; the id comes from params["feedbackId"], else from
 * the key's last segment.
 */
package com.alretia.grab.module.profile.reddot

import com.alretia.grab.module.profile.api.ProfileModuleApiService
import com.alretia.libbase.reddot.core.RedDotDataSource
import com.alretia.libbase.reddot.core.RedDotKeys
import com.alretia.libbase.reddot.core.RedDotState
import component.biz.BizResult
import os.android.network.api.request

class FeedbackRedDotDataSource : RedDotDataSource {

    private val api by lazy { ProfileModuleApiService.create() }

    override suspend fun load(): Map<String, RedDotState>? {
        val result: BizResult<List<String>> = api.request { queryFeedbackUnReadCount() }
        if (result.isFailure) return null
        return result.data.orEmpty().associate { RedDotKeys.profile.feedBackUnRead(it) to RedDotState.DotState }
    }

    override suspend fun submitReadStatus(key: String, params: Map<String, Any?>): Boolean {
        val feedbackId = params["feedbackId"]?.toString() ?: key.substringAfterLast('/')
        val result: BizResult<Long> = api.request { reportFeedbackMsgReadState(feedbackId) }
        return result.isSuccess
    }
}
