/*
 * Retrofit service that posts an AuthTokenRequest body and gets back a CommonResponse wrapping a
 * token string, or null.
 */
package grab.user.data.api

import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.CommonResponse
import grab.user.data.model.AuthTokenRequest
import os.android.network.api.HttpApi
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 三方接口
 */
interface GrabTokenHttpApi: HttpApi {
    @POST("api/auth/getTwoAuthToken")
    suspend fun fetchGrabToken(@Body requestBody: AuthTokenRequest): CommonResponse<String>?

    companion object {
        // Instances come from ApiServiceFactory rather than being built directly here.
        fun create(): GrabTokenHttpApi = ApiServiceFactory.getApiService(GrabTokenHttpApi::class.java)
    }
}
