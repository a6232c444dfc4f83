/*
 * Declares the feedback HTTP endpoints as a Retrofit interface: uploading a media file, saving a
 * feedback report, paging through history, fetching one item's detail, two counts, and marking a
 * message read. Callers get an instance through create() and call the suspend functions from a
 * coroutine.
 */
package com.alretia.grab.module.profile.api

import com.alretia.grab.module.profile.data.FeedbackInfo
import com.alretia.grab.module.profile.data.FeedbackList
import com.alretia.grab.module.profile.data.ReportFeedbackRequest
import com.alretia.grab.module.profile.data.ReportFileResponse
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.CommonResponse
import com.alretia.lib_network.data.Operation
import com.alretia.lib_network.data.OperationType

import okhttp3.MultipartBody

import os.android.network.api.HttpApi

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ProfileModuleApiService : HttpApi {
    companion object {
        /**
         * The instance comes from ApiServiceFactory; callers use this rather than building
         * Retrofit themselves.
         */
        fun create(): ProfileModuleApiService {
            return ApiServiceFactory.getApiService(ProfileModuleApiService::class.java)
        }
    }

    /**
     * Multipart upload, tagged with the UPLOAD operation type; it returns ReportFileResponse
     * directly rather than a CommonResponse wrapper.
     */
    @Operation(type = OperationType.UPLOAD)
    @Multipart
    @POST("api/common/upload-oss")
    suspend fun uploadFile(@Part file: MultipartBody.Part): ReportFileResponse

    @POST("api/feedback/save")
    suspend fun reportFeedback(
        @Body feedbackRequest: ReportFeedbackRequest
    ): CommonResponse<Long>

    /**
     * The page and pageSize arguments go out as the pageNum and pageSize query parameters.
     */
    @GET("api/feedback/list")
    suspend fun queryFeedbackHistory(
        @Query("pageNum") page: Int,
        @Query("pageSize") pageSize: Int
    ): CommonResponse<FeedbackList>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any base URL
     * path, unlike the relative "api/..." paths.
     */
    @GET("/travel-api/api/feedback/getInfo/{feedbackId}")
    suspend fun queryFeedbackDetail(
        @Path("feedbackId") feedbackId: String
    ): CommonResponse<FeedbackInfo>

    @GET("/travel-api/api/feedback/findFeedbackCount")
    suspend fun checkFeedbackHistory(): CommonResponse<Int>

    @GET("api/feedback/findUnreadCount")
    suspend fun queryFeedbackUnReadCount(): CommonResponse<List<String>>

    /**
     * The feedbackId is placed in the URL path of a POST with no body.
     */
    @POST("api/feedback/clickFeedbackEvent/{feedbackId}")
    suspend fun reportFeedbackMsgReadState(@Path("feedbackId") feedbackId: String): CommonResponse<Long>
}
