/*
 * Declares the Retrofit endpoints for fetching the shared app configuration and the notice, each
 * as a suspend call wrapped in CommonResponse.
 */
package com.alretia.lib_network.api

import com.alretia.lib_network.data.AnnouncementInfo
import com.alretia.lib_network.data.CommonResponse
import com.alretia.libbase.data.CommonConfigBean
import os.android.network.api.HttpApi
import retrofit2.http.GET

interface CommonApi:HttpApi {
    @GET("api/common/config")
    suspend fun getCommonConfig(): CommonResponse<CommonConfigBean>

    @GET("api/notice/findNotice")
    suspend fun getNoticeConfig(): CommonResponse<AnnouncementInfo>
}
