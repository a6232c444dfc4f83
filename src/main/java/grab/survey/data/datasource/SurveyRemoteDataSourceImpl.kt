/*
 * Sends survey exposure and submission answers through VocHttpApi. Each call is wrapped in the
 * request extension, which returns the result as a BizResult.
 */
package grab.survey.data.datasource

import component.biz.BizResult
import grab.survey.data.api.VocHttpApi
import grab.survey.data.model.Answer
import os.android.network.api.request

class SurveyRemoteDataSourceImpl : SurveyRemoteDataSource {

    /**
     * The service is built once, on the first exposure or submit call, and then reused.
     */
    private val vocHttpApi by lazy { VocHttpApi.create() }

    /**
     * 问卷曝光
     */
    override suspend fun exposureSurvey(answer: Answer): BizResult<Boolean> {
        return vocHttpApi.request { exposureSurvey(answer) }
    }

    /**
     * 问卷提交
     */
    override suspend fun submitSurvey(answer: Answer): BizResult<Boolean> {
        return vocHttpApi.request { submitSurvey(answer) }
    }

}
