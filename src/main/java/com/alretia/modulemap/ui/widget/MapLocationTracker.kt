/*
 * Tracks the device on a HuaweiMap by joining fused location updates with rotation-vector
 * headings. start() registers both listeners and stop() removes them. Each fix goes through two
 * KalmanFilter instances and convertWGS84ToGCJ02, then to updateLocationMarker, GpsCityRepository
 * and onLocationUpdate. Heading callbacks rotate the same marker directly. The marker is created
 * on the first accepted fix, and the camera moves to it unless isFixGPSMarker or moveCamera says
 * otherwise.
 */
package com.alretia.modulemap.ui.widget

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Looper

import com.pridatro.lib.common.R
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions

import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.domain.KalmanFilter
import com.alretia.modulemap.extands.convertWGS84ToGCJ02
import com.alretia.modulemap.manager.LocationMonitor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MapLocationTracker(
    context: Context,
    private val hMap: HuaweiMap? = null,
    private val moveCamera: Boolean = true
) : SensorEventListener {

    // 传感器管理
    private val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * This is nullable because a device may lack the sensor, and it is passed to registerListener
     * as it is.
     */
    private val rotationSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    /**
     * This is written by the heading callback and read when the marker is created or moved, so a
     * new marker takes the latest heading.
     */
    private var currentBearing = 0f
    private var isShow = true

    /**
     * 华为定位
     */
    private val fusedLocationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
    /**
     * This asks for high-accuracy fixes about every 2000 ms, and never faster than every 1000 ms.
     */
    private val locationRequest: LocationRequest = LocationRequest.create().apply {
        interval = 2000
        fastestInterval = 1000
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * The callback sets the marker's rotation itself, so heading changes reach the map even while
     * position updates are being throttled.
     */
    private val directionSmoothHelper: CompassHeadingFilter by lazy {
        CompassHeadingFilter {
            currentBearing = it
            locationMarker?.rotation = currentBearing
        }
    }

    /**
     * SupervisorJob keeps one failed repository update from cancelling the scope for later fixes,
     * and Dispatchers.Main keeps the launches on the main thread.
     */
    private val scope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * Latitude and longitude each have their own filter and are updated one value at a time.
     */
    private val latitudeKalmanFilter by lazy { KalmanFilter() }
    private val longitudeKalmanFilter by lazy { KalmanFilter() }

    /**
     * 定位回调：卡尔曼滤波后将 WGS84 坐标转换为 GCJ-02 坐标
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val location = locationResult.lastLocation
            location?.let {
                // 检测是否是漂移数据
                if (preHwLocation != null) {
                    // Location.distanceTo is in metres. A jump of more than 500 m from the last
                    // raw fix calls rest() on both filters before the new value goes in.
                    if ((preHwLocation?.distanceTo(location) ?: 0f) > 500) {
                        // 数据跳变过大，需要重置卡尔曼滤波内部参数，重新预测
                        latitudeKalmanFilter.rest()
                        longitudeKalmanFilter.rest()
                    }
                } else {
                    // 首次上报，需要重置卡尔曼滤波内部参数，重新预测
                    latitudeKalmanFilter.rest()
                    longitudeKalmanFilter.rest()
                }
                // The raw fix is stored, not the filtered one, so the next drift check compares
                // raw with raw.
                preHwLocation = location
                var latitude = location.latitude
                var longitude = location.longitude

                latitude = latitudeKalmanFilter.update(latitude)
                longitude = longitudeKalmanFilter.update(longitude)

                val latLng = convertWGS84ToGCJ02(LatLng(latitude, longitude))
                updateLocationMarker(latLng)

                scope.launch {
                    GpsCityRepository.instance.updateLocation(latLng)
                }
                // Listeners get the converted coordinate even when the marker update was throttled
                // or there is no map.
                onLocationUpdate?.invoke(latLng)
            }
        }
    }

    /**
     * This is not cleared in stop(), so after a restart the first fix is still checked against the
     * last one from before.
     */
    private var preHwLocation: Location? = null

    var onLocationUpdate: ((LatLng) -> Unit)? = null

    private var locationMarker: Marker? = null
    private var currentLatLng: LatLng? = null

    /**
     * When this is true, the next new marker skips the camera move, and the flag is cleared once
     * the marker exists.
     */
    private var isFixGPSMarker = false

    /**
     * 更新GPS Marker 位置和旋转
     */
    private fun updateLocationMarker(latLng: LatLng) {
        if (hMap == null) {
            return
        }
        // This is saved before the throttle check, so it holds the newest coordinate even when
        // drawing is skipped.
        currentLatLng = latLng

        // 限制 Marker 更新频率，两次更新间隔至少 500ms
        val now = System.currentTimeMillis()
        // Updates less than 500 ms after the last drawn one are dropped. This includes calls from
        // focusMyLocation.
        if (now - lastUpdateTime < 500) {
            return
        }
        lastUpdateTime = now

        if (locationMarker == null) {
            val icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_user_map_marker)
            locationMarker = hMap.addMarker(
                MarkerOptions().position(latLng).icon(icon).clickable(false).draggable(false)
                    .zIndex(2f).anchorMarker(0.5f, 0.5f).rotation(currentBearing).visible(isShow)
                    .flat(true)
            )
            // This moves the camera to zoom 18 only once, when the marker is first created.
            if (isFixGPSMarker.not() && moveCamera) {
                hMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))
            }
            isFixGPSMarker = false
        } else {
            locationMarker?.let {
                it.position = latLng
                it.rotation = currentBearing
                it.isVisible = isShow
            }
        }
    }

    /**
     * 聚焦当前位置
     */
    fun focusMyLocation(latLng: LatLng) {
        updateLocationMarker(latLng)
        hMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    /**
     * If no marker exists yet but LocationMonitor reports location ready, tracking restarts with
     * the camera move suppressed, so the marker shows up without moving the map.
     */
    fun isUserMarkerShow(isShow: Boolean) {
        this@MapLocationTracker.isShow = isShow
        if (locationMarker == null && LocationMonitor.isLocationReady.value == true) {
            isFixGPSMarker = true
            stop()
            start()
        }
        locationMarker?.isVisible = isShow
        LogUtil.d(TAG, "isUserMarkerShow show:${isShow} locationMarker:${locationMarker}", isSave = true)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent?) {
        event?.apply {
            directionSmoothHelper.onSensorChanged(this)
        }
    }

    /**
     * Starting at 0 means the first update always passes the 500 ms check.
     */
    private var lastUpdateTime = 0L

    /**
     * 启动传感器与定位监听
     */
    fun start() {
        LogUtil.d(TAG, "start", isSave = true)
        sensorManager.registerListener(
            this, rotationSensor, SensorManager.SENSOR_DELAY_UI
        )
        fusedLocationProviderClient.requestLocationUpdates(
            locationRequest, locationCallback, Looper.getMainLooper()
        )
    }

    /**
     * 停止传感器与定位监听
     */
    fun stop() {
        LogUtil.d(TAG, "stop", isSave = true)
        sensorManager.unregisterListener(this)
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        // Resetting the heading filter makes the first heading after the next start() apply at
        // once instead of blending with an old one.
        directionSmoothHelper.reset()
    }

    companion object {
        // 日志TAG
        const val TAG = "MapWithSensor"
    }

}
