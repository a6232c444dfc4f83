/*
 * Declares the Retrofit endpoints for map lookups: a reverse-geocode call to a fixed external
 * host, POI search, reverse-geo and place-detail calls, and a ride estimate. Each call suspends
 * and returns a parsed response, either a bare SearchResult or a CommonResponse wrapper. create
 * builds the proxy through ApiServiceFactory with a provider whose base URL is
 * NetworkComponent.provider.grabUrl, so the relative paths resolve against that host.
 */
package com.alretia.modulemap.data.api

import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.BaseUrlProvider
import com.alretia.lib_network.NetworkComponent
import com.alretia.lib_network.data.CommonResponse
import com.alretia.modulemap.entity.ReverseGeoRequest
import com.alretia.modulemap.entity.SearchResult
import estimation.EstimationRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface GrabMapApi {
    /**
     * The absolute URL makes Retrofit ignore the base URL, so this call always goes to that host
     * whatever grabUrl holds; the key travels as a query parameter.
     */
    @Headers("Content-Type: application/json")
    @POST("https://siteapi.cloud.huawei.com/mapApi/v1/siteService/reverseGeocode")
    suspend fun reverseGeocode(
        @Query("key") key: String,
        @Body request: ReverseGeoRequest
    ): CommonResponse<String>

    //Grab
    @GET("maps/poi/v1/search")
    suspend fun poiSearch(@QueryMap query: Map<String, String>): SearchResult

    @GET("maps/poi/v1/reverse-geo")
    suspend fun poiReverseGeo(@QueryMap query: Map<String, String>): SearchResult

    @GET("maps/place/v2/detail")
    suspend fun poiSearchByPlaceId(@QueryMap query: Map<String, String>): SearchResult

    /**
     * Same path as poiSearchByPlaceId, but with fixed, typed query parameters instead of a
     * caller-built map.
     */
    @GET("maps/place/v2/detail")
    suspend fun getPoiDetail(
        @Query("poi_id") poiId: String,
        @Query("language") language: String,
        @Query("enable_image") enableImage: Int
    ): SearchResult

    @GET("maps/place/v1/detail")
    suspend fun getPoiListDetail(
        @Query("poiIDs") poiIds: String,
        @Query("language") language: String
    ): SearchResult

    @POST("api/rides/estimate")
    suspend fun getEstimation(@Body mapData: EstimationRequest): CommonResponse<EstimationResponseData>


    companion object {

        fun create(): GrabMapApi {
            return ApiServiceFactory.getApiService(
                GrabMapApi::class.java,
                GrabBaseUrlProvider()
            )
        }

        // The getter reads grabUrl on every access rather than storing it.
        class GrabBaseUrlProvider : BaseUrlProvider {
            override val baseUrl: String
                get() = NetworkComponent.provider.grabUrl
        }
    }
}
