/*
 * Contract for reporting a survey exposure and for submitting its answers. Each call yields a
 * BizResult of Boolean.
 */
package grab.survey.data.datasource

import component.biz.BizResult
import grab.survey.data.model.Answer
import os.android.mvi.data.source.RemoteDataSource

interface SurveyRemoteDataSource : RemoteDataSource {
    /**
     * 问卷曝光
     */
    suspend fun exposureSurvey(answer: Answer): BizResult<Boolean>
    /**
     * 问卷提交
     */
    suspend fun submitSurvey(answer: Answer): BizResult<Boolean>
}
