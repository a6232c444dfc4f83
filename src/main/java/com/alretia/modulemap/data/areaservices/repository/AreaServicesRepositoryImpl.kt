/*
 * Keeps one in-memory list of service areas in front of a local database and a remote source.
 * getAreaGuideData reads memory first, then the database, then the network.
 * fetchAndCacheServiceAreas first reloads the database into memory, then overwrites memory and
 * database with the network result when that result is non-empty. The lookup methods read only the
 * memory list and return null until a loader has filled it.
 */
package com.alretia.modulemap.data.areaservices.repository

import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.areaservices.datasource.AreaServicesLocal
import com.alretia.modulemap.data.areaservices.datasource.AreaServicesLocalDataSource
import com.alretia.modulemap.data.areaservices.datasource.AreaServicesRemote
import com.alretia.modulemap.data.areaservices.datasource.AreaServicesRemoteDataSource
import com.alretia.modulemap.data.user.choice.city.SearchCityResult

import component.biz.BizResult

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AreaServicesRepositoryImpl private constructor(
    private val localDataSource: AreaServicesLocal = AreaServicesLocalDataSource(),
    private val remoteDataSource: AreaServicesRemote = AreaServicesRemoteDataSource(),
) : AreaServicesRepository {

    /**
     * Null means never loaded. After a database sync that found nothing it can hold an empty list,
     * which getAreaGuideData does not treat as a memory hit.
     */
    private var memoryServiceAreaList: List<ServiceAreaBean>? = null


    private suspend fun cacheServiceAreas(memoryServiceAreaList: List<ServiceAreaBean>) {
        // An empty list leaves memory and database untouched, so an empty fetch does not clear
        // what was cached before.
        if (memoryServiceAreaList.isEmpty()) {
            LogUtil.d(TAG, "cacheServiceAreas 数据为空，不缓存")
            return
        }
        LogUtil.d(TAG, "缓存 ${memoryServiceAreaList.size} 条数据到内存和数据库")
        this.memoryServiceAreaList = memoryServiceAreaList
        localDataSource.refreshAreas(memoryServiceAreaList)
    }


    override suspend fun fetchAndCacheServiceAreas(): List<ServiceAreaBean> {
        return try {
            // Loads the database into memory first, so lookups still have data if the network call
            // below throws or returns nothing.
            syncAreaDbToMemory()
            val remoteAreas =
                remoteDataSource.getServiceAreas().data ?: emptyList()

            LogUtil.d(TAG, "fetchAndCacheServiceAreas 网络获取 ${remoteAreas.size} 条数据")

            // 缓存内存和本地数据库
            cacheServiceAreas(remoteAreas)
            remoteAreas
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG, "fetchAndCacheServiceAreas 网络请求失败", e)
            // Any exception here yields an empty list, and memory keeps whatever the sync loaded.
            emptyList()
        }
    }

    override fun findServiceCountryByCityId(cityId: Int): Pair<ServiceAreaBean, CityArea>? {
        val list = memoryServiceAreaList ?: return null

        var foundBean: ServiceAreaBean? = null
        var foundCity: CityArea? = null

        // 遍历所有 ServiceAreaBean
        for (serviceAreaBean in list) {
            // cityAreasList 是 CityArea 列表
            val cityArea = serviceAreaBean.cityAreasList?.firstOrNull { it.cityId == cityId }
            // The loop has no break, so the last matching bean wins. If two beans both list cityId
            // 5, the second is returned, unlike getCityAreaByCityId, which stops at the first.
            if (cityArea != null) {
                foundBean = serviceAreaBean
                foundCity = cityArea
            }
        }
        return if (foundBean != null && foundCity != null) {
            foundBean to foundCity
        } else null
    }

    override fun findServiceCountryByCountryCode(countryCode: String): ServiceAreaBean? {
        val list = memoryServiceAreaList ?: return null
        return list.firstOrNull { it.countryCode == countryCode }
    }


    /**
     * Runs on the IO dispatcher. The network fallback goes through fetchAndCacheServiceAreas,
     * which reads the database once more before fetching.
     */
    override suspend fun getAreaGuideData(): List<ServiceAreaBean> =
        withContext(Dispatchers.IO) {
            // 1️⃣ 内存缓存
            memoryServiceAreaList?.takeIf { it.isNotEmpty() }?.let {
                LogUtil.d(TAG, "内存命中，直接返回 ${it.size} 条数据")
                return@withContext it
            }

            // 2️⃣ 本地数据库
            val localServiceAreas = localDataSource.getAllArea()
            // An empty database result falls through to the network instead of being kept as a
            // hit.
            if (localServiceAreas.isNotEmpty()) {
                memoryServiceAreaList = localServiceAreas
                LogUtil.d(TAG, "本地数据库命中，返回 ${localServiceAreas.size} 条数据")
                return@withContext localServiceAreas
            }

            // 3️⃣ 内存和本地都无数据，拉取远程
            LogUtil.d(TAG, "内存和本地都无数据，开始网络请求")
            return@withContext fetchAndCacheServiceAreas()
        }


    override fun getCityAreaByCityId(cityId: Int): CityArea? {
        // The sequence is lazy, so the scan stops at the first bean whose cityAreasList holds the
        // id.
        return memoryServiceAreaList
            ?.asSequence()
            ?.mapNotNull { serviceAreaBean ->
                serviceAreaBean.cityAreasList?.firstOrNull { it.cityId == cityId }
            }
            ?.firstOrNull() // 找到第一个匹配的就返回
    }


    override suspend fun searchCity(keyword: String): BizResult<out List<SearchCityResult>> {
        return remoteDataSource.searchCity(keyword)
    }

    override suspend fun syncAreaDbToMemory() {
        // Failures are logged and swallowed. If the read throws, the assignment never runs, so the
        // previous memory list stays in place.
        runCatching {
            memoryServiceAreaList = localDataSource.getAllArea()
            LogUtil.d(TAG, "syncAreaDbToMemory 从数据库同步了 ${memoryServiceAreaList?.size ?: 0} 条数据至内存")
        }.exceptionOrNull()?.let {
            LogUtil.e(TAG, "syncAreaDbToMemory 数据同步至内存失败", it)
        }
    }

    companion object {
        private const val TAG = "AreaGuideRepository"

        val instance: AreaServicesRepositoryImpl by lazy { AreaServicesRepositoryImpl() }
    }
}
