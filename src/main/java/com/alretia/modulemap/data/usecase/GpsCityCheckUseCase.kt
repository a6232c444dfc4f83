/*
 * Checks the device's last known location against the service areas and reports whether the user
 * should be offered a different city. invoke reverse-geocodes the location through
 * GrabMapRepository, maps the first place's cityId to a country and city pair via
 * AreaServicesRepository, and compares that city with the one held in UserChoiceCityRepository.
 * Success carries the pair only when the location lies in a service area and differs from the
 * current choice; every other path returns a failure coded exist or notNeed.
 */
package com.alretia.modulemap.data.usecase

import android.app.Activity
import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.UserChoiceCityRepository
import com.alretia.modulemap.data.areaservices.repository.AreaServicesRepository
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.extands.toLatLng
import com.alretia.modulemap.manager.LocationMonitor
import com.alretia.modulemap.manager.MapManager
import component.biz.BizCode
import component.biz.BizResult
import component.biz.toBizException
import os.android.mvi.domain.UseCase

class GpsCityCheckUseCase
    (
    private val repoUserChoiceCity: UserChoiceCityRepository,
    private val repoAreaService: AreaServicesRepository,
    private val locationManager: LocationMonitor = LocationMonitor,
) : UseCase {
    companion object {
        const val TAG = "GpsCityCheckCase"
    }

    /**
     * 根据GPS判断是否在服务区内[服务国家]工具类。
     */
    suspend operator fun invoke(activity: Activity): BizResult<Pair<ServiceAreaBean, CityArea>> {
        // With location disabled no lookup happens, and the result falls through to notNeed.
        if (locationManager.hasLocationEnable(activity)) {
            val gps = MapManager.getController()?.getLastLocation(activity).toLatLng()
            val result = GrabMapRepository.instance.poiReverseGeo(
                lat = gps.latitude,
                lng = gps.longitude,
                language = "zh"
            )
            // Only the first geocoded place is used; a null place list or cityId is logged as a
            // geocoding failure.
            result.places?.firstOrNull()?.cityId?.let { cityId ->
                val countryCity = repoAreaService.findServiceCountryByCityId(cityId)
                if (countryCity != null) {
                    //gps的城市 == 当前选择的城市
                    val isInGpsCity = repoUserChoiceCity.country.value?.city?.let {
                        countryCity.second.cityId == it.cityId
                    } ?: false
                    if (!isInGpsCity) {
                        return BizResult.success(countryCity)
                    } else {
                        LogUtil.d(
                            TAG,
                            "Gps城市检查,有位置服务，在服务区,已在Gps城市，cityId：$cityId countryCity:$countryCity result:$result",
                            isConsole = true
                        )
                        // The exist code tells the caller the user is already in the GPS city.
                        return BizResult.failure(BizCode.exist.toBizException())
                    }
                }
                // Reached only when the city belongs to no service area, after which it falls
                // through to notNeed.
                LogUtil.d(
                    TAG,
                    "Gps城市检查,有位置服务，不在服务区，cityId：$cityId countryCity:$countryCity result:$result",
                    isConsole = true
                )
            } ?: LogUtil.d(
                TAG,
                "Gps城市检查,有位置服务，地理逆编码失败,gps=$gps",
                isConsole = true
            )
        } else {
            LogUtil.d(TAG, "Gps城市检查,无位置服务", isConsole = true)
        }
        return BizResult.failure(BizCode.notNeed.toBizException())
    }
}
