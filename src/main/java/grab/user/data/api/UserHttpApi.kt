/*
 * Retrofit service for login, fetching and updating user info, and counting feedback; get an
 * instance via create(). Each suspend call returns a nullable CommonResponse, so run it in a
 * coroutine and check for null.
 */
package grab.user.data.api

import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.CommonResponse
import grab.user.data.model.LoginRequest
import grab.user.data.model.UserInfo
import grab.user.data.model.UserInfoRequest
import grab.user.data.model.UserUpdateRequest
import os.android.network.api.HttpApi
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 用户相关接口
 */
interface UserHttpApi: HttpApi {
    @POST("api/user/login")
    suspend fun login(@Body requestBody: LoginRequest): CommonResponse<UserInfo>?

    @POST("/travel-api/api/user/getUserInfo")
    suspend fun fetchUserInfo(@Body userinfoRequest: UserInfoRequest): CommonResponse<UserInfo>?

    @GET("/travel-api/api/feedback/findFeedbackCount")
    suspend fun checkFeedbackHistory(): CommonResponse<Int>?

    @POST("api/user/updateUserInfo")
    suspend fun modifyUserInfo(@Body updateUserInfoRequest: UserUpdateRequest): CommonResponse<UserInfo>?

    companion object {
        fun create(): UserHttpApi = ApiServiceFactory.getApiService(UserHttpApi::class.java)
    }
}
