/*
 * The map routes of the backend stand-in on the grab partner host: reverse geocoding
 * (maps/poi/v1/reverse-geo?location=lat,lng) answers the place of stubs/backend/places.json
 * nearest to the point (Places.nearest), with its city and country from the stand-in's service
 * areas. The partner host answers a bare SearchResult ({uuid, places}), not the envelope, so the
 * reply is a BackendStandIn.Raw. The city search (api/areas/getAreasSearch?searchKey=) answers each city of
 * the service areas whose Chinese or English name, or whose country's name, contains the key, as
 * {country, cityAreas}.
 */
package backend

class MapDesk(private val standIn: BackendStandIn) {

    fun install() {
        standIn.route("GET", BackendStandIn.GRAB + "maps/poi/v1/reverse-geo") { call ->
            val (lat, lng) = call.query["location"].orEmpty().split(',').map { it.trim().toDouble() }
            BackendStandIn.Raw(mapOf("uuid" to "reverse-$lat,$lng", "places" to listOf(placeJson(Places.nearest(lat, lng).first))))
        }
        standIn.route("GET", BackendStandIn.API + "api/areas/getAreasSearch") { call ->
            val key = call.query["searchKey"].orEmpty().trim()
            standIn.serviceAreas.flatMap { area ->
                (area["cityAreasList"] as List<*>).map { it as Map<*, *> }.filter { city ->
                    key.isNotEmpty() && listOf(city["cityName"], city["cityNameEn"], area["countryName"])
                        .any { it.toString().contains(key, ignoreCase = true) }
                }.map { city -> mapOf("country" to area, "cityAreas" to city) }
            }
        }
    }

    /** A place in the fields of the app's Place; the city and country come from the service areas. */
    private fun placeJson(place: Place): Map<String, Any?> {
        val area = standIn.serviceAreas.firstOrNull { a ->
            (a["cityAreasList"] as List<*>).any { (it as Map<*, *>)["cityId"] == place.cityId }
        }
        val city = (area?.get("cityAreasList") as List<*>?)?.map { it as Map<*, *> }?.first { it["cityId"] == place.cityId }
        return mapOf(
            "poi_id" to place.poiId, "name" to place.name, "shortName" to place.nameEn,
            "formattedAddress" to place.address, "location" to mapOf("latitude" to place.lat, "longitude" to place.lng),
            "cityId" to place.cityId, "city" to city?.get("cityName"),
            "country" to area?.get("countryName"), "countryCode" to area?.get("countryCode"),
            "transportationType" to 0,
        )
    }
}
