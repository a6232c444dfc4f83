/*
 * Contract for keeping service areas locally: read them all, or replace the whole stored set.
 */
package com.alretia.modulemap.data.areaservices.datasource

import com.alretia.libbase.data.ServiceAreaBean

interface AreaServicesLocal {

    suspend fun getAllArea(): List<ServiceAreaBean>

    suspend fun refreshAreas(areaList: List<ServiceAreaBean>)
}
