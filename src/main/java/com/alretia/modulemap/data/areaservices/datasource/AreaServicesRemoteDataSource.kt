/*
 * Gets service areas and city search results through MapApi, and wraps each call in the request
 * helper so callers receive a BizResult.
 */
package com.alretia.modulemap.data.areaservices.datasource

import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.modulemap.data.api.MapApi
import com.alretia.modulemap.data.user.choice.city.SearchCityResult
import component.biz.BizResult
import os.android.network.api.request

class AreaServicesRemoteDataSource: AreaServicesRemote {

    /**
     * Built on first use, so no API client exists until a request is made.
     */
    private val api by lazy { MapApi.create() }

    override suspend fun getServiceAreas(): BizResult<out List<ServiceAreaBean>> {
        return api.request {
            getServiceAreas()
        }
    }

    override suspend fun searchCity(keyword: String): BizResult<out List<SearchCityResult>> {
       // The keyword is passed on as given, with no trimming or empty check here.
       return api.request {
            searchCity(keyword)
           }
    }
}
