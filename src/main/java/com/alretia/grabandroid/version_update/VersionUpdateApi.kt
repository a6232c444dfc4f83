/*
 * Retrofit service declaring a suspending GET for the app's version info, wrapped in
 * CommonResponse; create() asks ApiServiceFactory for the implementation.
 */
package com.alretia.grabandroid.version_update

import com.quatenex.update.VersionInfo
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.CommonResponse
import os.android.network.api.HttpApi
import retrofit2.http.GET

interface VersionUpdateApi : HttpApi {
  @GET("api/user/getAppVersionInfo")
  suspend fun getAppVersionInfo(): CommonResponse<VersionInfo>

  companion object {
      fun create(): VersionUpdateApi = ApiServiceFactory.getApiService(VersionUpdateApi::class.java)
  }
}
