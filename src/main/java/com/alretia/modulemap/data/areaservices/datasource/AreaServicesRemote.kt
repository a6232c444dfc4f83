/*
 * Contract for fetching service areas and searching cities over the network, with each answer
 * wrapped in a BizResult.
 */
package com.alretia.modulemap.data.areaservices.datasource

import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.modulemap.data.user.choice.city.SearchCityResult
import component.biz.BizResult
import os.android.mvi.data.source.RemoteDataSource

interface AreaServicesRemote: RemoteDataSource {

    suspend fun getServiceAreas(): BizResult<out List<ServiceAreaBean>>

    suspend fun searchCity(keyword: String): BizResult<out List<SearchCityResult>>
}
