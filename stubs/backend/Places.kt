/*
 * The place data of the backend stand-in (stubs/backend/places.json): a few places in each city of
 * its service areas (cityId 0: outside them). Reverse geocoding answers the nearest place, the POI
 * search filters them by keyword and city, and place details look one up by id.
 */
package backend

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

data class Place(val poiId: String, val name: String, val nameEn: String, val address: String, val cityId: Int,
                 val lat: Double, val lng: Double, val airport: Boolean)

object Places {
    /** Read from the working directory, which is the project root under Maven. */
    val all: List<Place> by lazy {
        Gson().fromJson(File("stubs/backend/places.json").readText(), object : TypeToken<List<Place>>() {}.type)
    }

    fun byId(poiId: String): Place? = all.firstOrNull { it.poiId == poiId }

    /** The place nearest to a point, with its distance in metres. */
    fun nearest(lat: Double, lng: Double): Pair<Place, Double> = all.map { it to metres(lat, lng, it.lat, it.lng) }.minBy { it.second }

    /** Places whose name, English name or address contains the keyword (any case), in one city when cityId > 0. */
    fun search(keyword: String, cityId: Int = 0): List<Place> = all.filter { p ->
        keyword.isNotBlank() && (cityId <= 0 || p.cityId == cityId) &&
            listOf(p.name, p.nameEn, p.address).any { it.contains(keyword.trim(), ignoreCase = true) }
    }

    /** Haversine distance in metres. */
    fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 6_371_000.0 * 2 * atan2(sqrt(a), sqrt(1 - a))
    }
}
