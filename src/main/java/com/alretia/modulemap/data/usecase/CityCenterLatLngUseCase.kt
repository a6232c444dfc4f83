/*
 * Returns the map centre for the user's chosen city from its coordinates, falling back to the
 * fixed default point when no city is chosen.
 */
package com.alretia.modulemap.data.usecase

import com.huawei.hms.maps.model.LatLng
import com.alretia.modulemap.data.UserChoiceCityRepository

import os.android.mvi.domain.UseCase

//获取该城市的中心点
class CityCenterLatLngUseCase(
    private val repoUserChoiceCity: UserChoiceCityRepository,
) : UseCase {
    operator fun invoke(): LatLng {
        //默认北京
        val defaultCenter = LatLng(
            39.9087, 116.3975
        )
        val userCity = repoUserChoiceCity.country.value?.city
        return LatLng(userCity?.latitude ?: defaultCenter.latitude,
            userCity?.longitude ?: defaultCenter.longitude)
    }
}
