/*
 * Wraps common map work in one stateless object, so each caller passes in its own map instance to
 * draw markers, lines and shapes, move the camera and read its center. It also turns
 * callback-based location tasks into suspend functions: each call waits for the task's first
 * success or failure, so callers can await a last known position or a reverse-geocoded address.
 * Failures from those tasks are caught, logged and returned as null or a neutral value instead of
 * being rethrown. No state is kept between calls, so the methods can be used in any order.
 */
package com.alretia.modulemap.controller

import android.app.Activity
import android.graphics.Color
import android.location.Location
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.GeocoderService
import com.huawei.hms.location.GetFromLocationRequest
import com.huawei.hms.location.HWLocation
import com.huawei.hms.location.LocationServices
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.common.util.DistanceCalculator
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.huawei.hms.maps.model.Polygon
import com.huawei.hms.maps.model.PolygonOptions
import com.huawei.hms.maps.model.Polyline
import com.huawei.hms.maps.model.PolylineOptions
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.api.GrabMapApi
import com.alretia.modulemap.entity.PolygonPoint
import com.alretia.modulemap.entity.ReverseGeoRequest
import com.alretia.modulemap.utils.GeocodeUtils
import appcontext.AppContextHolder
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object MapController {

    /**
     * Fallback position used by getCenter when no camera target is available. Each call builds a
     * new LatLng.
     */
    fun getDefaultLatLng(): LatLng {
        return LatLng(39.9087, 116.3975)
    }

    // --------------------- 地图控制 ---------------------
    /**
     * 添加标记（Marker）
     * @param map 手动传入的地图实例
     */
    fun addMarker(options: MarkerOptions, map: HuaweiMap?): Marker? {
        // With a null map the safe call draws nothing and returns null. Callers must treat null as
        // nothing added, and addPolyline and addPolygon below work the same way.
        return map?.addMarker(options)
    }

    /**
     * 添加折线（Polyline）
     * @param map 手动传入的地图实例
     */
    fun addPolyline(options: PolylineOptions, map: HuaweiMap?): Polyline? {
        return map?.addPolyline(options)
    }

    /**
     * 添加多边形（Polygon）
     * @param map 手动传入的地图实例
     */
    fun addPolygon(options: PolygonOptions, map: HuaweiMap?): Polygon? {
        return map?.addPolygon(options)
    }

    /**
     * 设置地图中心点
     * @param center 目标坐标
     * @param zoom 缩放级别
     * @param map 手动传入的地图实例
     */
    fun setCenter(center: LatLng, zoom: Float = 16f, map: HuaweiMap?) {
        LogUtil.d("CommonMapFragment", "MapUiController setCenter" + "${center.latitude} center.longitude==${center.longitude}")
        // moveCamera jumps straight to the target with no animation. The default zoom of 16
        // matches animateToCenter's default.
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom))
    }

    /**
     * 平滑移动到指定中心点
     * @param duration 动画时长（毫秒）
     * @param center 目标坐标
     * @param zoom 目标缩放级别
     * @param map 手动传入的地图实例
     */
    fun animateToCenter(
        center: LatLng,
        zoom: Float = 16f,
        duration: Int = 300,
        map: HuaweiMap?
    ) {
        // The callback is null, so the caller gets no notice when the animation finishes or is
        // interrupted. The duration is in milliseconds and defaults to 300.
        map?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(center, zoom),
            duration,
            null
        )
    }

    /**
     * 获取当前地图中心点坐标
     * @param map 手动传入的地图实例
     */
    fun getCenter(map: HuaweiMap?): LatLng {
        // A null at any step (no map, no camera position or no target) yields the default
        // position, so callers always get a coordinate and never null.
        return map?.cameraPosition?.target?: getDefaultLatLng()
    }




    // --------------------- 工具类 ---------------------
    /***
     * 计算地图中两个坐标点之间的距离
     * @param latLng 起点坐标
     * @param targetLatLng 终点坐标
     * @return 距离（单位：千米）
     */
    fun calculateMapDistance(latLng: LatLng, targetLatLng: LatLng): Double {
        return try {
            // The SDK result is in meters, and dividing by 1000 gives kilometers, so 2500 becomes
            // 2.5. If an exception is thrown the result is 0.0, which looks the same as two
            // identical points.
            val distance = DistanceCalculator.computeDistanceBetween(latLng, targetLatLng)/1000
            distance
        } catch (e: Exception) {
            LogUtil.e("calculateMapDistance${e.message}")
            0.0
        }
    }

    /***
     * 绘制路径
     * @param polyline 路径点
     * @param color 颜色
     * @param map 手动传入的地图实例
     * @return Polyline?
     */
    fun drawRoute(polyline: List<LatLng>, color: String?, map: HuaweiMap?): Polyline? {
        // A null color and an unparseable string such as "blue-ish" both end up with the same
        // fallback literal, so a bad color never stops the route from being drawn.
        val parsedColor = try {
            Color.parseColor(color ?: "#FF0000FF")
        } catch (e: Exception) {
            Color.parseColor("#FF0000FF")
        }

        // Points are added in list order, so the line joins them one after another. An empty list
        // gives options with no points.
        val polylineOptions = PolylineOptions()
            .addAll(polyline)
            .color(parsedColor)

        return map?.addPolyline(polylineOptions)
    }

    /***
     * 获取最后位置信息
     * @param context 上下文
     */
    suspend fun getLastLocation(context: Activity): Location? {

        // A new client is created from the given activity on every call. Nothing is cached.
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        try {
            // A successful task can still carry a null location when none is known, and that null
            // is passed through. A failed task is caught here and also gives null.
            return getLastKnownLocation(fusedLocationClient)
        } catch (e: Exception) {
            LogUtil.e("reverseGeo Exception${e.message}")
            return null
        }

    }

    /***
     * 逆地理编码
     * @param point 坐标点
     * @param isLocation 当前未使用
     * @return HWLocation? 位置信息
     */
    suspend fun reverseGeo(point: LatLng, isLocation: Boolean = false): HWLocation? {

        // The geocoder is built on each call from the application context with a Chinese locale,
        // so the returned address text follows that locale.
        val geocoderService = LocationServices.getGeocoderService(
            AppContextHolder.getApplicationContext(),
            Locale.CHINESE)

        // The last argument asks for at most one result, and getHwLocation keeps only the first
        // one anyway.
        val request = GetFromLocationRequest(point.latitude, point.longitude, 1)

        try {
            val hwLocation =  getHwLocation(geocoderService, request)
            // The city from the geocoder is replaced with what GeocodeUtils returns for the same
            // point. This runs even when hwLocation is null, and an exception here turns the whole
            // result into null.
            val city = GeocodeUtils.getCityName(point)
            if (hwLocation!=null) {
                hwLocation.city = city
            }

            return hwLocation
        } catch (e: Exception) {
            LogUtil.e("reverseGeo Exception${e.message}")
            return null
        }

    }
    /**
     * Bridges the task to a coroutine. Success resumes with the first entry, or null if the list
     * is empty. Failure resumes with the exception, which reverseGeo catches.
     */
    private suspend fun getHwLocation(geocoderService: GeocoderService, request: GetFromLocationRequest): HWLocation? {
        return suspendCancellableCoroutine { continuation ->
            geocoderService.getFromLocation(request)
                .addOnSuccessListener { locationList ->
                    continuation.resume(locationList.firstOrNull())
                }
                .addOnFailureListener { e ->
                    continuation.resumeWithException(e)
                }
        }
    }
    /**
     * The same bridge for the last-location task. A null location on success is returned as it is.
     */
    private suspend fun getLastKnownLocation(fusedLocationClient: FusedLocationProviderClient): Location? {
        return suspendCancellableCoroutine { continuation ->
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location ->
                    continuation.resume(location)
                }
                .addOnFailureListener { e ->
                    continuation.resumeWithException(e)
                }
        }
    }

    /***
     * 逆地理编码
     * @param point 坐标点
     */
    suspend fun reverseGeocode(point: LatLng) {
        // Exceptions from creating the API service or sending the request are logged at debug
        // level, and the function then returns with no result.
        try {
            val grabMapApi = ApiServiceFactory.getApiService(GrabMapApi::class.java)
            val response = grabMapApi.reverseGeocode(
                key="DQEDANcu%2Fm4T2h4NS0V19MpCaVn47Z0QLNjiR0Z1iilQCGx%2BgPeQdwt1PJVS1azwwl%2B79j53TCCS%2BRfJQ9oAg2y40MAZ1nt6GDPLzw%3D%3D",
                request = ReverseGeoRequest(PolygonPoint(point.longitude, point.latitude))
            )

            if (response != null) {
                if (response.code==200) {
                    val data = response.data
                    TODO()
                }
            }

        } catch (e: Exception) {
            LogUtil.d( e.message.toString() )
        }
    }

}
