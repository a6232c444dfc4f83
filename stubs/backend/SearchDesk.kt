/*
 * The place search part of the backend stand-in, over its place data (Places): the POI search
 * (maps/poi/v1/search, the keyword filtered in the city of the caller's location), the place
 * details (maps/place/v1 and v2 detail) on the grab host, answered as the bare SearchResult JSON
 * that GrabMapApi reads, and the favourite collection add, edit and remove on the API host, kept
 * in the same per-caller store as pushAndPull (BackendStandIn.favorites).
 */
package backend

import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class SearchDesk(private val standIn: BackendStandIn) {

    fun install() {
        val grab = BackendStandIn.GRAB
        standIn.route("GET", grab + "maps/poi/v1/search") { call ->
            val location = call.query["location"].orEmpty().split(',').mapNotNull { it.trim().toDoubleOrNull() }
            val cityId = if (location.size == 2) Places.nearest(location[0], location[1]).first.cityId else 0
            val found = Places.search(call.query["keyword"].orEmpty(), cityId)
            BackendStandIn.Raw(searchResult(found.take(call.query["limit"]?.toIntOrNull() ?: found.size)))
        }
        standIn.route("GET", grab + "maps/place/v2/detail") { call ->
            BackendStandIn.Raw(searchResult(listOfNotNull(Places.byId(call.query["poi_id"].orEmpty()))))
        }
        standIn.route("GET", grab + "maps/place/v1/detail") { call ->
            BackendStandIn.Raw(searchResult(call.query["poiIDs"].orEmpty().split(',').mapNotNull { Places.byId(it.trim()) }))
        }
        val api = BackendStandIn.API + "api/collection/"
        standIn.route("POST", api + "add") { call -> keep(call) }
        standIn.route("POST", api + "edit") { call -> keep(call) }
        // The path carries the poi id; a route is an exact path, so there is one per known place.
        for (place in Places.all) {
            standIn.route("POST", api + "remove/" + place.poiId) { call -> store(call).remove(place.poiId) != null }
        }
    }

    private fun store(call: BackendStandIn.Call): MutableMap<String, JsonObject> =
        standIn.favorites.getOrPut(call.header("accessToken").orEmpty()) { ConcurrentHashMap() }

    /** Stores the caller's FavoritesInfo under its poiId, as pushAndPull would merge it. */
    private fun keep(call: BackendStandIn.Call): Boolean {
        val info = call.json().asJsonObject
        val poiId = info.get("poiId")?.asString ?: return false
        store(call)[poiId] = info
        return true
    }

    /** A SearchResult (uuid, places, renders): each place rendered once under its own id. */
    private fun searchResult(places: List<Place>) = mapOf(
        "uuid" to UUID.randomUUID().toString(),
        "places" to places.map(::placeJson),
        "areas" to emptyList<Any>(),
        "renders" to places.map { mapOf("id" to it.poiId, "poiid" to it.poiId) },
    )

    /** The Place JSON keys the app reads (also for MapDesk's reverse geocoding); country and city come from the stand-in's service areas. */
    fun placeJson(place: Place): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        val area = standIn.serviceAreas.firstOrNull { a ->
            (a["cityAreasList"] as List<Map<String, Any?>>).any { it["cityId"] == place.cityId }
        }
        @Suppress("UNCHECKED_CAST")
        val city = (area?.get("cityAreasList") as List<Map<String, Any?>>?)?.firstOrNull { it["cityId"] == place.cityId }
        return mapOf(
            "poi_id" to place.poiId, "name" to place.name, "formatted_address" to place.address,
            "location" to mapOf("longitude" to place.lng, "latitude" to place.lat, "name" to place.name),
            "cityId" to place.cityId, "city" to city?.get("cityName"),
            "country" to area?.get("countryName"), "country_code" to area?.get("countryCode"),
            "business_type" to if (place.airport) "airport" else "poi", "transportation_type" to 0, "tags" to emptyList<Any>(),
        )
    }
}
