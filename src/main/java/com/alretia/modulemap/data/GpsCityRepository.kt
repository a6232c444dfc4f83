/*
 * Defines how a position is fed in, how positioning is refreshed, and how the resulting city
 * information is read back as a StateFlow of GpsCityBean, with one shared implementation behind
 * instance.
 */
package com.alretia.modulemap.data

import com.huawei.hms.maps.model.LatLng
import com.alretia.modulemap.data.gps_city.GpsCityBean
import com.alretia.modulemap.data.gps_city.GpsCityRepositoryImpl
import kotlinx.coroutines.flow.StateFlow

interface GpsCityRepository {

    /**
     * 获取实例
     * [GpsCityRepositoryImpl]
     */
    companion object {

        const val TAG = "GpsCityRepository"

        /**
         * 不在服务区，定位失败
         */
        const val CITY_NOT_SUPPORT = "不在服务区"

        /**
         * 定位时间 两分钟
         */
        const val INTERVAL_TIME = 2 * 60 * 1000

        /**
         * Typed as the interface so callers depend only on these methods; created lazily once and
         * then shared.
         */
        val instance: GpsCityRepository by lazy {
            GpsCityRepositoryImpl()
        }
    }

    /**
     * 更新位置
     */
    fun updateLocation(location: LatLng)

    /**
     * 刷新地位
     */
    fun refresh()

    /**
     * 返回定位信息
     */
    fun getGpsLocation(): StateFlow<GpsCityBean>

}
