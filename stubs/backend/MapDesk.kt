/*
 * The map routes of the backend stand-in on the grab partner host: reverse geocoding
 * (maps/poi/v1/reverse-geo?location=lat,lng) answers the place of stubs/backend/places.json
 * nearest to the point (Places.nearest), with its city and country from the stand-in's service
 * areas. The partner host answers a bare SearchResult ({uuid, places}), not the envelope, so the
 * reply is a BackendStandIn.Raw. The city search (api/areas/getAreasSearch?searchKey=) answers each city of
 * the service areas whose Chinese or English name, or whose country's name, contains the key, as
 * {country, cityAreas}. The home screen's banners (api/activity/list?countryCode=&type=) get the
 * activities of that country and placement (2 bottom, 3 top corner, 4 above the bottom panel).
 */
package backend

class MapDesk(private val standIn: BackendStandIn) {

    /** Activities (fields of ActivityBean, plus countryCode and type); titles only: a tap opens detailUrl. */
    val activities: MutableList<Map<String, Any?>> = mutableListOf(
        activity("SG", 3, "新用户首单立减 5 新元", "https://static.example/activity/sg-first-ride.html"),
        activity("SG", 3, "樟宜机场接送特惠", "https://static.example/activity/sg-airport.html"),
        activity("MY", 3, "吉隆坡夜间出行八折", "https://static.example/activity/my-night.html"),
    )

    private fun activity(countryCode: String, type: Int, title: String, detailUrl: String) = mapOf(
        "countryCode" to countryCode, "type" to type, "title" to title, "imgUrl" to null, "imgUrlBigScreen" to null,
        "detailUrl" to detailUrl,
    )

    fun install() {
        standIn.route("GET", BackendStandIn.GRAB + "maps/poi/v1/reverse-geo") { call ->
            val (lat, lng) = call.query["location"].orEmpty().split(',').map { it.trim().toDouble() }
            BackendStandIn.Raw(mapOf("uuid" to "reverse-$lat,$lng", "places" to listOf(standIn.search.placeJson(Places.nearest(lat, lng).first))))
        }
        standIn.route("GET", BackendStandIn.API + "api/activity/list") { call ->
            activities.filter { it["countryCode"] == call.query["countryCode"] && it["type"].toString() == call.query["type"] }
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
}
