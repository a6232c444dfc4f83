/*
 * Converts the app's location types into the Huawei map SDK's LatLng and back into trip models,
 * and builds the route-search parameters and polyline options used by the map screens. Every
 * nullable-to-LatLng converter falls back to the same fixed coordinate, so callers always get a
 * point rather than null. WGS84 positions go through wgs84ToGcj02, which shifts a point only when
 * ChinaBoundary reports it inside China. The offset comes from two private series functions that
 * are then scaled by the ellipsoid constants. buildParams and toCommunication are small helpers
 * for building request maps and opening the communication route.
 */
package com.alretia.modulemap.extands

import android.content.Context
import android.location.Location

import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.PolylineOptions
import com.alretia.grab.libcommon.bean.CommunicationFromType
import com.alretia.grab.libcommon.bean.Coordinates
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.Point
import com.alretia.modulemap.entity.SearchRouteParam
import com.alretia.modulemap.manager.MapManager
import com.alretia.modulemap.manager.TripPointManager
import com.alretia.modulemap.utils.ChinaBoundary
import com.alretia.modulemap.utils.getCenterLatLng
import com.alretia.modulemap.utils.toLatLng
import appcontext.AppContextHolder
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Map utility extensions and helpers.
 */
private const val PI = Math.PI
private const val SEMI_MAJOR_AXIS = 6378245.0 // semi-major axis of the Krasovsky ellipsoid
private const val ECCENTRICITY_SQUARED = 0.00669342162296594323 // eccentricity squared

/**
 * Convert WGS84 coordinates to GCJ-02 coordinates.
 */
fun convertWGS84ToGCJ02(wgsLatLng: LatLng): LatLng {
    // Points outside China come back unchanged, because wgs84ToGcj02 returns its input whenever
    // ChinaBoundary.isInsideChina is false.
    return wgs84ToGcj02(wgsLatLng.latitude, wgsLatLng.longitude)
}

/**
 * Convert [Itinerary] to [LatLng].
 */
fun Itinerary?.toLatLng(): LatLng {
    // A null itinerary yields the shared fallback coordinate instead of throwing, so map code can
    // always place a marker.
    return if(this!=null){
        LatLng(this.coordinates.latitude, this.coordinates.longitude)
    }else LatLng(39.9087, 116.3975)
}

/**
 * Convert [Point] to [LatLng].
 */
fun Point?.toLatLng(): LatLng {
    return if (this!=null) LatLng(this.latitude, this.longitude)
    else LatLng(39.9087,116.3975)
}
/**
 * Same fallback as the Itinerary and Point converters, so a missing device fix still produces a
 * usable LatLng.
 */
fun Location?.toLatLng():LatLng{
    if(this==null){
        return LatLng(39.9087, 116.3975)
    }
    return LatLng(this.latitude, this.longitude)
}
/**
 * A null country, countryCode or city becomes an empty string; cityId is copied as is.
 */
fun Place.transform2Itinerary():Itinerary{
    return Itinerary(
        coordinates = Coordinates(
            latitude = this.location.latitude,
            longitude = this.location.longitude
        ),
        name = this.name,
        place_id = this.poi_id,
        region = this.country?:"",
        regionCode = this.countryCode?:"",
        cityId = cityId,
        cityName = city?:""
    )
}
/**
 * Works on a null receiver: ids and names become empty strings, cityId becomes 0, and the location
 * is built from the fallback coordinate.
 */
fun Itinerary?.toPlace(): Place {
    return Place(
        poi_id = this?.place_id?:"",
        name = this?.name?:"",
        location = Point.fromLatLng(this?.toLatLng()),
        country = this?.region?:"",
        countryCode = this?.regionCode?:"",
        cityId = this?.cityId?:0
    )
}
/**
 * Build [PolylineOptions] from this list with the given color.
 */
fun List<LatLng>.buildPolylineOptions(color: Int): PolylineOptions =
    PolylineOptions()
        .clickable(true)
        .visible(true)
        .zIndex(10f)
        .addAll(this)
        .color(color)

/**
 * Build [SearchRouteParam] from an [AreaPlace], or from current map center if null.
 */
suspend fun AreaPlace?.buildSearchRouteParam(
    isCurrentMapCenter: Boolean = true
): SearchRouteParam {
    // With a known place, every field comes from the place itself; isPickup is true only when
    // searchType is PICK_UP.
    return this?.let {
        val latLng = it.location.toLatLng()
        val isPickup = it.searchType == TripPointManager.SelectionMode.PICK_UP
        val country = it.countryCode
        val name = it.name
        LogUtil.d("TripPointManager", "buildSearchRouteParam ${name} ${latLng.latitude} ${latLng.longitude}")
        SearchRouteParam(
            keyword = it.name,
            isStart = isPickup,
            location = latLng,
            cityName = it.city,
            cityId = it.cityId ?: 0,
            country = country,
            placeId = it.poi_id
        )
    } ?: run {
        // Without a place, the current map center is reverse-geocoded, which suspends. If there is
        // no controller or no result, cityName becomes an empty string and country stays null;
        // cityId is always 0 here.
        val latLng = getCenterLatLng()
        val location = MapManager.getController()?.reverseGeo(latLng, true)
        LogUtil.d(
            text = "buildSearchRouteParam location==="+location?.city +" "+ location?.countryCode + " latitude=${latLng.latitude} longitude=${latLng.longitude}"
        )
        SearchRouteParam(
            isStart = isCurrentMapCenter,
            location = latLng,
            cityName = location?.city?:"",
            cityId = 0,
            country = location?.countryCode
        )
    }
}
/**
 * Returns a raw latitude shift built from a polynomial plus sine terms of the offsets x and y;
 * wgs84ToGcj02 later scales it into degrees.
 */
private fun transformLat(x: Double, y: Double): Double {
    var result = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
    result += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
    result += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
    result += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
    return result
}

/**
 * 经度转换
 */
private fun transformLon(x: Double, y: Double): Double {
    var result = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
    result += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
    result += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
    result += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
    return result
}

/**
 * WGS84坐标系转火星坐标系（GCJ-02）
 * @param wgsLat WGS84纬度
 * @param wgsLon WGS84经度
 * @return LatLng 火星坐标系纬度和经度
 */
fun wgs84ToGcj02(wgsLat: Double, wgsLon: Double): LatLng {
    if (!ChinaBoundary.isInsideChina(wgsLat, wgsLon)) {
        return LatLng(wgsLat, wgsLon)
    }

    // Offsets are taken from a fixed reference point before the series are evaluated; for example,
    // lon 116 and lat 40 give x = 11 and y = 5.
    val x = wgsLon - 105.0
    val y = wgsLat - 35.0

    var dLat = transformLat(x, y)
    var dLon = transformLon(x, y)

    val radLat = wgsLat / 180.0 * PI
    // magic ends up as 1 − e²·sin²(lat), the term that sets the ellipsoid's curvature radii at
    // this latitude.
    var magic = sin(radLat)
    magic = 1 - magic.pow(2) * ECCENTRICITY_SQUARED
    val sqrtMagic = sqrt(magic)

    // The raw shifts are divided by the meridian radius a(1−e²)/magic^1.5 and the parallel radius
    // a·cos(lat)/√magic, each times π/180, to turn them into degrees.
    dLat = dLat * 180.0 / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI)
    dLon = dLon * 180.0 / (SEMI_MAJOR_AXIS / sqrtMagic * cos(radLat) * PI)

    val mgLat = wgsLat + dLat
    val mgLon = wgsLon + dLon

    return LatLng(mgLat, mgLon)
}

/**
 * Null values are dropped rather than stored; a repeated key keeps the last non-null value, so
 * ("a" to 1, "a" to null, "b" to 2) gives {a=1, b=2}.
 */
fun buildParams(vararg pairs: Pair<String, Any?>):Map<String, Any>{
    return buildMap {
        pairs.forEach { pair ->
            pair.second?.let {
                this[pair.first] = it
            }
        }
    }
}
/**
 * Convert an [Itinerary] into [SearchRouteParam] for route searching.
 * @param isPickup whether this point should be treated as pickup.
 */
fun Itinerary.buildSearchRouteParam(
    isPickup: Boolean = true
): SearchRouteParam {
    // Unlike the AreaPlace variant, this one always sets isFromTrip to true, and a null cityId
    // becomes 0.
    val latLng = LatLng(coordinates.latitude, coordinates.longitude)
    return SearchRouteParam(
        keyword = name,
        isStart = isPickup,
        location = latLng,
        cityName = cityName,
        cityId = cityId ?: 0,
        country = regionCode,
        isFromTrip = true,
        placeId = place_id
    )
}
/**
 * Open the trip communication page and track the driver-passenger voice event.
 */
fun toCommunication(
    type: CommunicationFromType,
    driverChatUrl: String?,
    externalOrderId: String?,
    orderStatus: String?,
    context: Context = AppContextHolder.getApplicationContext()
){
    // Navigation happens before tracking, so the event is recorded even if the page opens later; a
    // null orderStatus is tracked as an empty string.
    RouterManager.navigate(
        context,
        "/trip/communication",
        map = buildMap {
            put("driverChatUrl",driverChatUrl)
            put("externalOrderId",externalOrderId)
        },
    )
    EventTracker.trackDriverPassengerVoice(type.type, orderStatus ?: "")
}
