/*
 * Declares a general map contract over the Huawei map types, so callers work with one interface
 * instead of the map SDK directly. Implementations get a MapView and HuaweiMap through attach or
 * onResume and receive the host's lifecycle events. They then serve camera moves, overlay drawing,
 * reverse geocoding, last-known location and distance calculation.
 */
package com.alretia.modulemap.controller

import android.app.Activity
import android.location.Location
import com.huawei.hms.location.HWLocation
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.huawei.hms.maps.model.Polygon
import com.huawei.hms.maps.model.PolygonOptions
import com.huawei.hms.maps.model.Polyline
import com.huawei.hms.maps.model.PolylineOptions

/**
 * 向外提供尽量通用的地图操作接口
 */
interface IMapController {
    /**
     * The map's current centre, as distinct from the fixed fallback in defaultLatLng.
     */
    val center: LatLng

    /**
     * 默认坐标
     */
    val defaultLatLng: LatLng

    /**
     * Unlike attach, mapView may be null here, so implementations must handle a resume without a
     * view.
     */
    fun onResume(mapView: MapView?, hMap: HuaweiMap)

    fun attach(mapView: MapView, hMap: HuaweiMap)

    fun onPause()

    fun onDestroy()

    fun onLowMemory()

    /**
     * @param center latitude is [-90, 90], longitude is [-180, 180]
     * @param zoomLevel 地图缩放级别（量级）洲/陆地:1-4|国:5-6|省:7-10|市:11-12|区:13-15|街道:16-17|夜景/TF模型详图注记:18-17|俯视详情图/平铺高精建筑:20
     * @apiNote 本方法不考虑过渡动画
     */
    fun setCenter(center: LatLng, zoomLevel: Float)


    /**
     * 地图缩放级别（量级）
     * 洲/陆地:1-4
     * 国:5-6
     * 省:7-10
     * 市:11-12
     * 区:13-15
     * 街道:16-17
     * 夜景/TF模型详图注记:18-17
     * 俯视详情图/平铺高精建筑:20
     * @param center latitude is [-90, 90], longitude is [-180, 180]
     * @param duration 持续时间 单位ms
     *
     */
    fun animateToCenter(center: LatLng, zoomLevel: Float = 18f, duration: Int = 2000)

    /**
     * The result is nullable, so callers must allow for a marker that was not added.
     */
    fun addMarker(options: MarkerOptions): Marker?


    suspend fun reverseGeo(latLng: LatLng, isNeedRequestCityWhenEmpty: Boolean): HWLocation?

    suspend fun getLastLocation(activity: Activity): Location?

    fun calculateMapDistance(latLng: LatLng, targetLatLng: LatLng): Double

    /**
     * @param options 折线参数
     */
    fun addPolyline(options: PolylineOptions): Polyline?

    /**
     * @param options 多边形参数
     */
    fun addPolygon(options: PolygonOptions): Polygon?

    /**
     * @param polyline 路线的顶点
     * @param colorString 路线颜色，可为 null
     */
    fun drawRoute(polyline: List<LatLng>, colorString: String?): Polyline?
}
