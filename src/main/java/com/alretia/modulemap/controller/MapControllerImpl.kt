/*
 * Wraps a map view and its map object behind IMapController. attach or onResume stores both, and
 * onDestroy clears them. Camera, marker, polyline and polygon calls go to the stored map and do
 * nothing while it is null. Location work turns the task callbacks of the fused location client
 * and the geocoder into suspending calls through suspendCancellableCoroutine, so a caller awaits
 * one value or an exception. reverseGeo merges the geocoder's first address with the city and
 * country from GeocodeUtils, and getCurrentLocation waits at most three seconds for a single fix.
 */
package com.alretia.modulemap.controller

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.location.Location
import android.os.Looper
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.GeocoderService
import com.huawei.hms.location.GetFromLocationRequest
import com.huawei.hms.location.HWLocation
import com.huawei.hms.location.LocationAvailability
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.MarkerOptions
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class MapControllerImpl(private val context: Context) : IMapController {

    /**
     * Set by attach or onResume and reset by onDestroy; every map call null-checks these
     * references, so calls made before attach or after destroy are silently skipped.
     */
    private var mapView: MapView? = null
    private var hMap: HuaweiMap? = null
    override fun attach(mapView: MapView, hMap: HuaweiMap) {
        this.mapView = mapView
        this.hMap = hMap
    }

    /**
     * The metres of the utils' calculateMapDistance in kilometres, so 2500 comes back as 2.5; a
     * failure is logged there and yields 0.0, which callers cannot tell apart from two identical
     * points.
     */
    override fun calculateMapDistance(latLng: LatLng, targetLatLng: LatLng): Double =
        com.alretia.modulemap.utils.calculateMapDistance(latLng, targetLatLng) / 1000

    /**
     * Fixed coordinate that center returns when no map or camera position is available.
     */
    override val defaultLatLng: LatLng
        get() = LatLng(39.9087, 116.3975)

    override val center: LatLng
        get() = hMap?.cameraPosition?.target ?: defaultLatLng

    override fun setCenter(center: LatLng, zoom: Float) {
        LogUtil.d("CommonMapFragment", "MapUiController setCenter" + "${center.latitude}" + " center.longitude==" + "${center.longitude}" + "${hMap == null}")
        hMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom))
    }

    override fun addMarker(options: MarkerOptions) = hMap?.addMarker(options)

    override fun addPolyline(options: PolylineOptions) = hMap?.addPolyline(options)

    override fun addPolygon(options: PolygonOptions) = hMap?.addPolygon(options)

    /**
     * Replaces whatever attach stored, so the view and map passed on resume become the ones later
     * calls use.
     */
    override fun onResume(mapView: MapView?, hMap: HuaweiMap) {
        this.mapView = mapView
        this.hMap = hMap
        hMap.let { mapView?.onResume() }
    }

    override fun onPause() {
        mapView?.onPause()
    }

    override fun onDestroy() {
        // The view is destroyed before both references are dropped, so every later lifecycle or
        // map call is a no-op.
        mapView?.onDestroy()
        mapView = null
        hMap = null
    }

    override fun onLowMemory() {
        mapView?.onLowMemory()
    }


    /**
     * Failures from the location task are logged and mapped to null, so null means either no
     * cached fix or an error.
     */
    override suspend fun getLastLocation(activity: Activity): Location? {
        val client = LocationServices.getFusedLocationProviderClient(activity)
        return try {
            getLastKnownLocation(client)
        } catch (e: Exception) {
            LogUtil.e(
                msg = "reverseGeo Exception" + e.message
            )
            null
        }
    }


    /**
     * Unlike setCenter, this moves the camera over durationMs milliseconds instead of jumping.
     */
    override fun animateToCenter(center: LatLng, zoom: Float, durationMs: Int) {
        hMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(center, zoom),
            durationMs,
            null // 如果需要监听动画结束，可以替换成自定义回调
        )
    }

    override fun drawRoute(polyline: List<LatLng>, colorString: String?): Polyline? {
        val color = colorString ?: "#FF0000FF" // 默认蓝色
        // Color.parseColor throws on text it cannot read, such as "#12"; that case falls back to
        // the same opaque blue used when colorString is null.
        val colorInt = try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.parseColor("#FF0000FF")
        }

        val polylineOptions = PolylineOptions()
            .addAll(polyline)
            .color(colorInt)


        // Returns null without drawing when no map is attached.
        return hMap?.addPolyline(polylineOptions)
    }

    /**
     * Asks the geocoder for one address, overwrites its city with the GeocodeUtils result and
     * fills the country code only when the geocoder left it empty. Any exception, including a
     * geocoder failure rethrown by getHwLocation, is logged and yields null.
     */
    override suspend fun reverseGeo(center: LatLng, b: Boolean): HWLocation? {
        val geocoderService = LocationServices.getGeocoderService(
            AppContextHolder.getApplicationContext(),
            Locale.CHINESE
        )
        val request = GetFromLocationRequest(center.latitude, center.longitude, 1)


        try {
            // An empty geocoder result still produces a location that carries the queried
            // coordinates, so the city and country steps below always have an object to fill.
            val location =
                getHwLocation(geocoderService, request) ?: HWLocation().apply {
                    this.latitude = center.latitude
                    this.longitude = center.longitude
                }

            var cityname: String? = null
            var countryCode: String? = null

            // When GeocodeUtils returns null, both values stay null and the city below is set to
            // null.
            GeocodeUtils.getCityAndCountry(center)?.let { (first, second) ->
                cityname = first
                countryCode = second
            }
            LogUtil.d(msg = "cityname ===" + cityname)
            // The literal text "[]" from GeocodeUtils is replaced by a fixed city name.
            if (cityname == "[]") {
                cityname = "北京"
            }
            if (location.countryCode.isNullOrEmpty()) {
                location.countryCode = countryCode
            }
            location.city = cityname

            LogUtil.d(msg = "location?.city cityname ===" + location.city)
            return location


        } catch (e: Exception) {
            LogUtil.e(
                msg = "reverseGeo Exception" + e.message
            )
        }

        return null
    }

    private suspend fun getHwLocation(
        geocoderService: GeocoderService,
        request: GetFromLocationRequest
    ): HWLocation? {
        // Resumes with the first address or null for an empty list; a task failure is rethrown in
        // the caller's coroutine.
        return suspendCancellableCoroutine { cont ->
            val task = geocoderService.getFromLocation(request)
            task.addOnSuccessListener(object : OnSuccessListener<List<HWLocation>> {
                override fun onSuccess(hwLocations: List<HWLocation>) {
                    cont.resume(hwLocations.firstOrNull())
                }
            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    cont.resumeWithException(e)
                }
            })
        }
    }

    /**
     * A successful task can still deliver null when the client holds no cached location.
     */
    private suspend fun getLastKnownLocation(client: FusedLocationProviderClient): Location? {
        return suspendCancellableCoroutine { cont ->
            client.lastLocation
                .addOnSuccessListener(object : OnSuccessListener<Location> {
                    override fun onSuccess(location: Location?) {
                        cont.resume(location)
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        cont.resumeWithException(e)
                    }
                })
        }
    }

    /**
     * Requests one high-accuracy fix on the main thread and resolves with it, or with null if none
     * arrives within three seconds. The location callback, the timer and the cancellation hook all
     * remove the same callback, so updates stop whichever path ends first.
     */
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(context: Context): Location? =
        withContext(Dispatchers.Main) {

            suspendCancellableCoroutine { continuation ->
                val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

                val locationRequest = LocationRequest().apply {
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    interval = 3000L
                    fastestInterval = 1000L
                    // numUpdates = 1 limits the request to a single fix; the intervals only shape
                    // how soon that fix may come.
                    numUpdates = 1
                }

                val locationCallback = object : LocationCallback() {
                    override fun onLocationAvailability(availability: LocationAvailability?) {
                        // Only stops updates here without resuming; the three-second timer then
                        // ends the wait with null.
                        if (availability?.isLocationAvailable == false) {
                            fusedLocationClient.removeLocationUpdates(this)
                        }
                    }

                    override fun onLocationResult(locationResult: LocationResult?) {
                        // Updates are removed before the isActive check, so a fix that arrives
                        // after the timeout still unregisters the callback, and the check prevents
                        // a second resume.
                        fusedLocationClient.removeLocationUpdates(this)
                        if (continuation.isActive) {
                            var latestLocation = locationResult?.lastLocation
                            val locations = locationResult?.locations
                            // Prefers the first entry of locations over lastLocation whenever the
                            // list is non-empty.
                            if (locations?.isNotEmpty() == true) {
                                latestLocation = locations.get(0)
                            }
                            LogUtil.d(
                                msg = "location" + latestLocation?.latitude + " longitude==" + latestLocation?.longitude
                            )
                            continuation.resume(latestLocation, null)
                        }
                    }
                }

                fusedLocationClient.requestLocationUpdates(
                    locationRequest, locationCallback, Looper.getMainLooper()
                )

                // 3 秒内没有定位结果则以 null 结束
                CoroutineScope(Dispatchers.Main).launch {
                    // This timer is not a child of the continuation, so it still fires after a
                    // successful fix; the isActive check turns that case into a no-op.
                    delay(3000)
                    if (continuation.isActive) {
                        fusedLocationClient.removeLocationUpdates(locationCallback) // 确保在主线程移除回调
                        continuation.resume(null, null)
                    }
                }

                // Cancelling the caller's coroutine unregisters the callback, so no update
                // outlives the wait.
                continuation.invokeOnCancellation {
                    fusedLocationClient.removeLocationUpdates(locationCallback)
                }
            }
        }

    suspend fun reverseGeocode(center: LatLng) {
        try {
            val mapService = ApiServiceFactory.getApiService(GrabMapApi::class.java)
            // The point is built longitude first, then latitude, from the given center.
            val polygonPoint = PolygonPoint(
                center.longitude,
                center.latitude
            )  // 使用传入的lng参数
            val request = ReverseGeoRequest(polygonPoint)
            val response = mapService.reverseGeocode(
                key = "YOUR_API_KEY",
                request
            )

            // Only a response code of 200 moves on to the data; exceptions are logged at debug
            // level and the call returns without a value.
            if (response?.code == 200) {
                val city = response?.data
                // TODO 处理逆地理数据
                TODO()
            }
        } catch (e: Exception) {
            LogUtil.d(msg = e.message.toString())
        }
    }
}
