/*
 * Fetches place data for a map screen and fare estimates, wrapping each network call in
 * safeApiCall so that a failed call yields null. Search-style methods then fall back to an empty
 * SearchResult, while fetchEstimation throws instead. Reverse geocoding retries with coarser
 * coordinates. Place search filters results by trip type and writes places not supported for both
 * trip types back to search history on the IO dispatcher. When any history record changes, a
 * DefaultEvent goes out on the shared event flow.
 */
package com.alretia.modulemap.data.repository

import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.ResponseCode
import com.alretia.lib_network.safeApiCall
import com.alretia.modulemap.data.api.GrabMapApi
import com.alretia.modulemap.data.usecase.EstimationUseCase
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.PoiCommonRequest
import com.alretia.modulemap.entity.SearchResult
import com.alretia.modulemap.entity.toAreaPlace
import com.alretia.modulemap.entity.toQueryMap
import com.alretia.modulemap.manager.SearchHistoryManager
import component.biz.BizCode
import component.biz.BizException
import estimation.EstimationRequest
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class GrabMapRepositoryImpl(
    private val api: GrabMapApi = GrabMapApi.Companion.create()
) : GrabMapRepository {

    /**
     * With no replay or buffer, emit suspends until every current collector takes the event, and
     * an event emitted while nothing collects is dropped.
     */
    private val _event = MutableSharedFlow<GrabMapRepository.Event>()
    override val event: SharedFlow<GrabMapRepository.Event> = _event.asSharedFlow()

    private val estimationAddBusinessTypeUsecase by lazy { EstimationUseCase() }

    suspend fun fetchEstimation(request: EstimationRequest): EstimationResponseData? {
        // The use case is invoked on the request before it is sent.
        estimationAddBusinessTypeUsecase(request)
        // The service comes from ApiServiceFactory rather than the constructor's api, so an
        // injected api does not affect estimation.
        val serviceApi = ApiServiceFactory.getApiService(GrabMapApi::class.java)
        val response = safeApiCall {
            serviceApi.getEstimation(request)
        }
        // A null response becomes code -100 with "Unknown Error"; any non-200 code is thrown with
        // the server's code and message.
        if (response == null || response.code != ResponseCode.SUCCESS) {
            throw BizException(
                BizCode(
                    response?.code ?: -100,
                    response?.msg ?: "Unknown Error"
                ),
                null
            )
        }
        // Data can still be null on a 200 response.
        return response.data
    }

    override suspend fun getPoiDetail(
        poiId: String,
        enableImage: Boolean,
        language: String
    ): Place? {
        val searchResult = safeApiCall {
            api.getPoiDetail(poiId, language, if (enableImage) 1 else 0)
        }
        // Only the first place is returned; null when the call fails or the list is empty.
        return searchResult?.places?.firstOrNull()
    }

    override suspend fun getPoiListDetail(
        poiIds: String,
        language: String
    ): SearchResult {
        return safeApiCall {
            api.getPoiListDetail(poiIds, language)
        } ?: SearchResult()
    }

    override suspend fun poiReverseGeo(
        lat: Number,
        lng: Number,
        language: String
    ): SearchResult {
        var result: SearchResult? = null
        var currentLat = lat
        var currentLng = lng
        // Four attempts in all: the raw coordinates, then 5, 4 and 3 decimals.
        var precision = 5
        // Retry up to 4 times, rounding the coordinates to fewer decimals after each empty result
        repeat(4) {
            val request = PoiCommonRequest(
                location = "$currentLat,$currentLng",
                language = language,
            )
            result = safeApiCall {
                api.poiReverseGeo(request.toQueryMap())
            }
            // Returns at the first attempt with at least one place.
            if (!result?.places.isNullOrEmpty()) return result ?: SearchResult()
            // For example, 31.2345678 becomes 31.23457 here, then 31.2346 on the next pass; the
            // value is held as a Float after the first rounding.
            currentLat = String.format(Locale.US, "%.${precision}f", currentLat).toFloat()
            currentLng = String.format(Locale.US, "%.${precision}f", currentLng).toFloat()
            precision--
        }
        // After four empty attempts, the last result is returned as is, or an empty SearchResult
        // if the call failed.
        return result ?: SearchResult()
    }

    /**
     * @param keyword 搜索关键字
     * @param location 坐标点
     * @param region 区域
     * @param poiType 搜索类型
     * @param language 语言
     * @param limit 条数
     */
    override suspend fun poiSearch(
        keyword: String,
        location: LatLng,
        region: String,
        poiType: String,
        language: String,
        limit: String?
    ): SearchResult {
        // valueOf throws IllegalArgumentException for a name that is not a TripPoiType constant,
        // before any request is made.
        val tripType = TripPoiType.valueOf(poiType)
        val queryMap = PoiCommonRequest(
            keyword = keyword,
            location = "${location.latitude},${location.longitude}",
            type = poiType,
            language = language,
            country = region,
            limit = limit
        ).toQueryMap()
        val searchResult = safeApiCall {
            api.poiSearch(queryMap)
        }

        // 过滤不支持的 POI，同时未支持的saveToSearchHistory
        val notSupportedPlaces = mutableListOf<Place>()
        if (searchResult == null || searchResult.places.isNullOrEmpty()) {
            return SearchResult()
        }
        val entity =
            searchResult
                .takeIf { !it.places.isNullOrEmpty() }
                ?.apply {
                    // Whether a place is kept depends only on isSupport(tripType). Collection for
                    // history depends on isSupportBoth, so a kept place can also be collected.
                    places = places?.filter { place ->
                        val bothSupported = place.isSupportBoth()
                        val isSupported = place.isSupport(tripType)
                        if (!bothSupported) {
                            notSupportedPlaces.add(place)
                        }
                        isSupported
                    }
                }
        // The caller waits for the history sync to finish before getting the filtered result.
        if (notSupportedPlaces.isNotEmpty()) {
            syncNotSupportToHistoryRecord(notSupportedPlaces)
        }
        return entity ?: SearchResult()
    }

    override suspend fun poiSearchByPlaceId(
        placeId: String,
        language: String
    ): SearchResult {
        val queryMap = PoiCommonRequest(
            language = language,
            poi_id = placeId,
        ).toQueryMap()
        val searchResult = safeApiCall {
            api.poiSearchByPlaceId(queryMap)
        }
        // A result with null or empty places becomes a fresh empty SearchResult.
        return searchResult.takeIf { !it?.places.isNullOrEmpty() } ?: SearchResult()
    }

    private suspend fun syncNotSupportToHistoryRecord(notSupportedPlaces: List<Place>) {
        // withContext returns only after the launched child completes, so the launch adds no
        // concurrency beyond the IO switch.
        withContext(Dispatchers.IO) {
            launch {
                var hasUpdated = false
                notSupportedPlaces.forEach { place ->
                    val cityId = place.cityId.toString()
                    val cityName = SearchHistoryManager.getCityKey(cityId)
                    if (SearchHistoryManager.updateSearchRecord(
                            cityId,
                            cityName,
                            place.toAreaPlace()
                        )
                    ) {
                        hasUpdated = true
                    }
                }
                // Emits a single event however many records changed, and none if
                // updateSearchRecord returned false for all of them.
                if (hasUpdated) {
                    _event.emit(GrabMapRepository.Event.DefaultEvent)
                }
            }
        }
    }
}
