/*
 * Declares two suspend lookups on top of DataRepository: POI selection proportions for a region
 * code and list of POI names, and the list of service areas, both wrapped in BizResult.
 */
package com.alretia.modulemap.data

import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.modulemap.data.api.MapRepositoryImpl
import com.alretia.modulemap.data.api.PoiNameInfo
import com.alretia.modulemap.data.api.SelectionProportionBean
import component.biz.BizResult
import os.android.mvi.data.DataRepository

interface MapRepository : DataRepository {

    /**
     * 获取实例
     * [MapRepositoryImpl]
     */
    companion object {

        /**
         * SYNCHRONIZED is the same mode Kotlin's lazy uses by default: only one thread runs the
         * initializer, and every caller gets that single MapRepositoryImpl.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MapRepositoryImpl()
        }
    }

    /**
     * 获取 Poi 选择比例
     */
    suspend fun getPoiSelectionProportion(
        isUpCarPoi: Boolean,
        regionCode: String,
        poiNameInfos: List<PoiNameInfo>
    ): BizResult<List<SelectionProportionBean>>

    /**
     * 获取服务区域
     */
    suspend fun getServiceAreas(): BizResult<List<ServiceAreaBean>>
}
