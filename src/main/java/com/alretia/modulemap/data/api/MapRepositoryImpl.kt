/*
 * Implements MapRepository over MapApi by running each call through api.request. The block calls
 * the api methods unqualified, which only works with the api as its receiver, and each call yields
 * a BizResult.
 */
package com.alretia.modulemap.data.api

import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.modulemap.data.MapRepository
import component.biz.BizResult
import os.android.network.api.request

class MapRepositoryImpl(private val api: MapApi = MapApi.create()) : MapRepository {

    override suspend fun getServiceAreas(): BizResult<List<ServiceAreaBean>> = api.request {
        getServiceAreas()
    }

    override suspend fun getPoiSelectionProportion(
        isUpCarPoi: Boolean,
        regionCode: String,
        poiNameInfos: List<PoiNameInfo>
    ): BizResult<List<SelectionProportionBean>> = api.request {
        getPoiSelectionProportion(
            SelectionProportionBody(
                if (isUpCarPoi) 0 else 1,
                regionCode,
                poiNameInfos
            )
        )
    }

    companion object {
        val instance by lazy { }
    }
}
