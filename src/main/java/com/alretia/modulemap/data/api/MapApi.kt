/*
 * Declares endpoints for service areas, city search, favourites sync and edits, and
 * selection-proportion lookup. create builds them with the factory's default base URL, and
 * MapRepositoryImpl runs some of these calls through request to return BizResult values.
 */
package com.alretia.modulemap.data.api

import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.CommonResponse
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.modulemap.data.user.choice.city.SearchCityResult
import com.alretia.modulemap.entity.FavoritesInfo
import os.android.network.api.HttpApi
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MapApi : HttpApi {

    /**
     * Without a leading slash, this path is appended to the base URL's path; the slash-prefixed
     * paths below resolve from the host root instead.
     */
    @GET("api/areas/getServiceAreas")
    suspend fun getServiceAreas(): CommonResponse<List<ServiceAreaBean>>

    @GET("/travel-api/api/areas/getAreasSearch")
    suspend fun searchCity(@Query("searchKey") keyword: String): CommonResponse<List<SearchCityResult>>

    @POST("/travel-api/api/collection/pushAndPull")
    suspend fun syncFavorites(@Body body: List<FavoritesInfo>): CommonResponse<List<FavoritesInfo>>?

    //典型点概率计算
    @POST("api/selectPoint/getSelectionProportion")
    suspend fun getPoiSelectionProportion(@Body body: SelectionProportionBody): CommonResponse<List<SelectionProportionBean>>

    /**
     * The poiIds string is placed into the URL path and encoded by Retrofit.
     */
    @POST("/travel-api/api/collection/remove/{poiIds}")
    suspend fun deleteFavorites(@Path("poiIds") poiIds: String): CommonResponse<Boolean>?

    @POST("/travel-api/api/collection/edit")
    suspend fun updateFavorites(@Body body: FavoritesInfo): CommonResponse<Boolean>?

    @POST("/travel-api/api/collection/add")
    suspend fun collectionFavorites(@Body body: FavoritesInfo): CommonResponse<Boolean>?

    companion object {
        fun create(): MapApi {
            return ApiServiceFactory.getApiService(MapApi::class.java)
        }
    }
}
