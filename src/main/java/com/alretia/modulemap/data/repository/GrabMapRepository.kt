/*
 * Declares the suspending POI lookups (single detail, batch detail, reverse geocode, keyword
 * search and place-id search), which return a Place or a SearchResult, with language defaulting to
 * "zh". The companion exposes one shared GrabMapRepositoryImpl.
 */
package com.alretia.modulemap.data.repository

import com.huawei.hms.maps.model.LatLng
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.SearchResult
import kotlinx.coroutines.flow.SharedFlow

/**
 * Grab地图POI数据仓库接口
 */
interface GrabMapRepository {

    /**
     * Sealed, so DefaultEvent is its only case here.
     */
    sealed interface Event {
        object DefaultEvent : Event
    }

    val event:SharedFlow<Event>

    /**
     * This is the only lookup with a nullable result; the other lookups always return a
     * SearchResult.
     */
    suspend fun getPoiDetail(
        poiId: String,
        enableImage: Boolean = true,
        language: String = "zh"
    ): Place?

    suspend fun getPoiListDetail(
        poiIds: String,
        language: String = "zh"
    ): SearchResult

    suspend fun poiReverseGeo(
        latitude: Number,
        longitude: Number,
        language: String = "zh"
    ): SearchResult

    suspend fun poiSearch(
        keyword: String,
        location: LatLng,
        region: String,
        poiType: String,
        language: String = "zh",
        limit: String? = null
    ): SearchResult

    suspend fun poiSearchByPlaceId(placeId: String, language: String = "zh"): SearchResult

    companion object {
        /**
         * Built on first access; SYNCHRONIZED locking makes concurrent first callers share one
         * instance.
         */
        val instance: GrabMapRepositoryImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GrabMapRepositoryImpl()
        }
    }
}
