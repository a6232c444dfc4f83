/*
 * Retrofit declaration that posts the push token in the request body to the user push-notice
 * endpoint. create obtains the implementation from the shared ApiServiceFactory.
 */
package grab.push.data.source

import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.CommonResponse
import os.android.network.api.HttpApi
import retrofit2.http.Body
import retrofit2.http.POST

interface PushHttpApi : HttpApi {
    @POST("api/user/pushNoticeToken")
    suspend fun reportPushToken(@Body body: ReportTokenBody): CommonResponse<*>

    companion object {

        fun create(): PushHttpApi {
            return ApiServiceFactory.getApiService(PushHttpApi::class.java)
        }

    }
}
