/*
 * The banners' activities from the API host (api/activity/list, by country code and placement
 * id), as a BizResult through the app's request strategy. One shared instance.
 */
package grab.activity.data

import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.CommonResponse
import component.biz.BizResult
import os.android.network.api.HttpApi
import os.android.network.api.request
import retrofit2.http.GET
import retrofit2.http.Query

interface ActivityApi : HttpApi {
    @GET("api/activity/list")
    suspend fun getActivityList(@Query("countryCode") countryCode: String, @Query("type") type: Int): CommonResponse<List<ActivityBean>>
}

class ActivityRepository private constructor() : ActivityDataSource {

    private val api by lazy { ApiServiceFactory.getApiService(ActivityApi::class.java) }

    override suspend fun getActivityList(countryCode: String, activityType: ActivityType): BizResult<List<ActivityBean>> =
        api.request { getActivityList(countryCode, activityType.id) }

    companion object {
        private val instance by lazy { ActivityRepository() }

        fun getInstance(): ActivityDataSource = instance
    }
}
