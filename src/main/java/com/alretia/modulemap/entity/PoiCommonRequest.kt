/*
 * Optional request parameters that toQueryMap turns into a string map for a query, leaving out
 * every null field.
 */
package com.alretia.modulemap.entity

data class PoiCommonRequest(
    val keyword: String? = null,
    val location: String? = null,
    val type: String? = null,

    val language: String? = null,
    val poi_id: String? = null,
    val country: String? = null,
    val limit: String? = null
)

/**
 * LinkedHashMap keeps keys in insertion order, so setting only keyword and limit gives {keyword,
 * limit}, and an all-null request gives an empty map.
 */
fun PoiCommonRequest.toQueryMap(): Map<String, String> =
    LinkedHashMap<String, String>().apply {
        keyword?.let { put("keyword", it) }
        location?.let { put("location", it) }
        type?.let { put("type", it) }
        language?.let { put("language", it) }
        poi_id?.let { put("poi_id", it) }
        country?.let { put("country", it) }
        limit?.let { put("limit", it) }
    }
