/*
 * Keeps a StateFlow of the device's city, which starts from a fixed fallback entry and is updated
 * by reverse-geocoding the stored coordinates. updateLocation writes new coordinates and calls
 * refresh at most every two minutes. refresh emits a signal into a one-slot shared flow. One
 * collector started in init runs refreshTask for each signal and then pauses three seconds, so
 * lookups never overlap.
 */
package com.alretia.modulemap.data.gps_city

import com.huawei.hms.maps.model.LatLng
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.data.areaservices.repository.AreaServicesRepositoryImpl
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.entity.SearchResult
import component.biz.BizCode
import component.biz.BizResult
import component.biz.toBizFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GpsCityRepositoryImpl : GpsCityRepository {
    private var lastUpdateTime=0L
    private val defaultCity = GpsCityBean(
        countryCode = null,
        country = null,
        cityId = null,
        cityName = "不在服务区",
        grabCityName = "",
        latitude=39.9087,
        longitude=116.3975)
    private val repo by lazy { GrabMapRepository.instance }
    private val _gpsLocation:MutableStateFlow<GpsCityBean> by lazy { MutableStateFlow(defaultCity) }
    override fun getGpsLocation(): StateFlow<GpsCityBean> = _gpsLocation.asStateFlow()

    private val scope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * One buffered slot with DROP_LATEST means emit never waits: while a refresh and its pause
     * run, one request is kept and any further ones are discarded.
     */
    private val produce by lazy {
        return@lazy MutableSharedFlow<Unit>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_LATEST,
        )
    }

    init {
        scope.launch {
            produce.collect {
                refreshTask()
                delay(3000)
            }
        }
    }

    private suspend fun refreshTask() {
        LogUtil.d(TAG, "refresh: ${_gpsLocation.value}")
        // Any exception from the lookup becomes a failure, so data.data is null and every place
        // field below falls back to null or the defaults.
        var data: BizResult<SearchResult> = try {
            BizResult.success(repo.poiReverseGeo(_gpsLocation.value.latitude, _gpsLocation.value.longitude))
        } catch (e: Throwable) {
            e.toBizFailure(BizCode.unknown)
        }
        LogUtil.d(TAG, "refresh query result: $data")
        val cityId=data.data?.places?.firstOrNull()?.cityId
        var name:String?
        if(cityId!=null){
            name=AreaServicesRepositoryImpl.instance.getCityAreaByCityId(cityId)?.cityName
        }else{
            name=data.data?.places?.firstOrNull()?.city
        }
        // copy keeps the latest coordinates and creates a new object, which lets the StateFlow
        // publish the change.
        _gpsLocation.value =  _gpsLocation.value.copy(cityId=cityId,
            countryCode = data.data?.places?.firstOrNull()?.countryCode,
            country = data.data?.places?.firstOrNull()?.country,
            cityName = if(name.isNullOrEmpty()) "不在服务区" else name,
            grabCityName=data.data?.places?.firstOrNull()?.city?:"",
        )
        LogUtil.d(TAG, "refresh end: ${_gpsLocation.value}")
    }
    override fun refresh() {
        scope.launch {
            produce.emit(Unit)
        }
    }

    override fun updateLocation(location: LatLng) {
        val currentTimeMillis = System.currentTimeMillis()
        // These writes change the current object in place, so collectors see no new emission until
        // the next refresh replaces it.
        _gpsLocation.value.latitude = location.latitude
        _gpsLocation.value.longitude = location.longitude

        // Refresh the city at most once every two minutes
        if (kotlin.math.abs(currentTimeMillis - lastUpdateTime) >= 2 * 60 * 1000) {
            // For example, after a refresh at 0 s, an update at 90 s is skipped and one at 130 s
            // refreshes. Because lastUpdateTime starts at zero, the first call always refreshes.
            lastUpdateTime = currentTimeMillis
            refresh()
        }
    }

    companion object{
        const val TAG="GpsCityRepository"
    }


}
