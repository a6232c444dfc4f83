/*
 * Declares the Retrofit calls for a survey: one reports that a survey was shown, the other submits
 * its answers. Both POST an Answer as the body and get back a nullable CommonResponse of Boolean.
 * create builds the implementation through ApiServiceFactory.
 */
package grab.survey.data.api

import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.CommonResponse
import grab.survey.data.model.Answer
import os.android.network.api.HttpApi
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * http请求
 *
 */
internal interface VocHttpApi : HttpApi {
    /**
     * 问卷曝光
     */
    @POST("api/inquiry/exposureVoc")
    suspend fun exposureSurvey(@Body requestBody: Answer): CommonResponse<Boolean>?
    /**
     * 问卷提交
     */
    @POST("api/inquiry/submitVoc")
    suspend fun submitSurvey(@Body requestBody: Answer): CommonResponse<Boolean>?

    companion object {

        // SurveyRemoteDataSourceImpl calls this once and keeps the result lazily.
        fun create(): VocHttpApi {
            return ApiServiceFactory.getApiService(VocHttpApi::class.java)
        }
    }
}
