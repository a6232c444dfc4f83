/*
 * Holds a place record that Gson fills from snake_case JSON and that can be passed between Android
 * components as a Parcelable; some fields also accept alternate key names. On top of the stored
 * data it caches the distance to a point the caller supplies, picks a display name, and checks
 * whether the place's transportation type fits a pickup or drop-off trip point. The cached point
 * and distance are transient body properties, so neither Gson nor Parcelize carries them, and
 * computeDistance must be called again after deserializing or unparceling.
 */
package com.alretia.modulemap.entity

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.huawei.hms.maps.common.util.DistanceCalculator
import com.huawei.hms.maps.model.LatLng
import com.alretia.modulemap.data.repository.TripPoiType
import com.alretia.modulemap.utils.toLatLng
import kotlinx.parcelize.Parcelize

@Parcelize
open class Place(
    var poi_id: String = "",
    var tags: List<PlaceTag>? = null,
    @SerializedName("transportation_type")
    var transportationType: Int? = null,
    var location: Point = Point(0.0, 0.0),
    var country: String? = "",
    @SerializedName("country_code")
    var countryCode: String? = "",
    var street: String? = "",
    var house: String? = "",
    @SerializedName("administrative_areas")
    var administrativeAreas: List<Administrative?>? = emptyList(),
    var postcode: String? = "",
    var name: String = "",
    @SerializedName("short_name")
    var shortName: String? = "",
    @SerializedName("formatted_address")
    var formattedAddress: String? = "",
    @SerializedName(value = "business_type", alternate = ["businessType"])
    var businessType: String? = "",
    @SerializedName(value = "homepage_href")
    var homepageHref: String? = "",
    @SerializedName(value = "opening_hours")
    var openingHours: String? = "",
    @SerializedName("result_type")
    var resultType: String? = "",
    var score: Double? = 0.0,
    @SerializedName("time_zone")
    var timeZone: TimeZone = TimeZone(),
    @SerializedName("unit_number")
    var unitNumber: String? = "",
    var excludedVehicleType: List<String> = emptyList(),
    var distance: Double? = 0.0,
    var updateAt: Long? = 0,

    var images: List<PoiImage>? = null,
    @SerializedName(value = "cityId", alternate = ["city_id", "cityID"])
    var cityId: Int? = null,
    var city: String? = null,
    var isSelected: Boolean = false
) : Parcelable {

    // Holds the point last passed to computeDistance; the private setter means only that method
    // changes it.
    @Expose(serialize = false, deserialize = false)
    @Transient
    var curPoint: LatLng? = null
        private set

    @Expose(serialize = false, deserialize = false)
    @Transient
    var distanceToPoint: Double? = null

    fun computeDistance(point: LatLng) {
        this.curPoint = point
        // If the calculation throws, the distance becomes null rather than keeping an older value,
        // while curPoint already holds the new point.
        distanceToPoint = try {
            DistanceCalculator.computeDistanceBetween(point, this.location.toLatLng())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    val displayName: String
        get() {
            // Uses shortName only when it is non-null and not blank, so shortName "  " with name
            // "Central Station" yields "Central Station".
            return shortName?.takeIf { it.isNotBlank() } ?: name
        }

    /**是否支持当前需求类型*/
    fun isSupport(type: TripPoiType): Boolean {
        // A pickup type is refused only when the place is drop-off only, and any other type only
        // when it is pickup only, so a type that is neither accepts every request.
        val isUpCar = type.isUpCarPoi
        val transportTType = TransportationType.valueOf(this.transportationType)
        if (isUpCar && !transportTType.isOnlyDownCar) return true
        if (!isUpCar && !transportTType.isOnlyUpCar) return true
        return false
    }

    fun isSupportBoth(): Boolean {
        return TransportationType.valueOf(this.transportationType).isBoth
    }

    override fun toString(): String {
        // Builds a JSON-like summary of a few identifying fields; cityId and city are written
        // unquoted, so a null prints as the bare word null.
        return "{" +
                "\"poi_id\":\"" + this.poi_id + "\"," +
                "\"location\":" + this.location + "," +
                "\"country\":\"" + this.country + "\"," +
                "\"countryCode\":\"" + this.countryCode + "\"," +
                "\"cityId\":" + this.cityId + "," +
                "\"city\":" + this.city + "," +
                "\"transportationType\":" + this.transportationType +
                "}"
    }
}
