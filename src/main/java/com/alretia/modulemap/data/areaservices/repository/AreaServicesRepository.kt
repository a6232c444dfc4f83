/*
 * Declares how open service areas and their cities are read through a memory, database and network
 * chain, and how cities are searched by keyword. Callers reach the single implementation through
 * the companion's lazy instance.
 */
package com.alretia.modulemap.data.areaservices.repository

import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.modulemap.data.user.choice.city.SearchCityResult

import component.biz.BizResult

interface AreaServicesRepository {
    /**
     * 1️⃣ 获取开通服务的数据（依次读取内存、本地数据库，均无数据时走网络）
     */
    suspend fun getAreaGuideData(): List<ServiceAreaBean>

    /**
     * 1️⃣ 从内存缓存中按 cityId 查找城市，内存未加载数据时返回 null
     */
    fun getCityAreaByCityId(cityId: Int): CityArea?


    /**
     * 2️⃣ 强制网络获取开通服务数据，并缓存内存+本地缓存
     */
    suspend fun fetchAndCacheServiceAreas(): List<ServiceAreaBean>


    /**
     * Replaces the in-memory list with whatever the local database currently holds.
     */
    suspend fun syncAreaDbToMemory()

    suspend fun searchCity(keyword: String): BizResult<out List<SearchCityResult>>

    // 通过 cityId 查 ServiceAreaBean 及对应的 CityArea
    fun findServiceCountryByCityId(cityId: Int): Pair<ServiceAreaBean, CityArea>?

    // 通过 countryCode 查 ServiceAreaBean
    fun findServiceCountryByCountryCode(countryCode: String): ServiceAreaBean?

    // 单例部分
    companion object {
        // Delegates to the implementation's own lazy singleton, so both resolve to the same
        // object.
        val instance: AreaServicesRepository by lazy { AreaServicesRepositoryImpl.instance }
    }
}
