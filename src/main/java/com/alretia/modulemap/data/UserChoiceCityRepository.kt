/*
 * Holds the service area the user has chosen. updateCountry writes a country and city pair,
 * country exposes the choice as a StateFlow whose value may be null, and setNotSupportAreaFlag
 * marks an unsupported area.
 */
package com.alretia.modulemap.data

import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.modulemap.data.user.choice.city.UserChoiceCountry
import kotlinx.coroutines.flow.StateFlow
import usercountry.UserChoiceCityRepositoryImpl

/**
 * 用户选择服务区仓库
 */
interface UserChoiceCityRepository {

    fun setNotSupportAreaFlag()

    /**
     * 更新用户选择的服务区
     */
    fun updateCountry(country: ServiceAreaBean, city: CityArea)

    val country: StateFlow<UserChoiceCountry?>

    /**
     * 获取实例
     * [UserChoiceCityRepositoryImpl]
     */
    companion object {

        const val TAG = "UserChoiceCityRepository"

        // Typed as the interface and created lazily on first use, so every caller shares one
        // UserChoiceCityRepositoryImpl.
        val instance: UserChoiceCityRepository by lazy {
            UserChoiceCityRepositoryImpl()
        }
    }

}
