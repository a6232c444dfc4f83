/*
 * Holds the places, areas and renders of one search under a uuid, and toSimpleJson reduces them to
 * a short JSON-like string of ids only.
 */
package com.alretia.modulemap.entity

data class SearchResult(
    var uuid: String = "",
    var places: List<Place>? = emptyList(),
    var areas: List<Area>? = emptyList(),
    var renders: List<Render>? = emptyList(),
) {

    /**
     * Builds the text by hand: a null list leaves its array empty, and each area lists only its
     * own id and its plots' ids.
     */
    fun toSimpleJson(): String {
        val sb = StringBuilder("{")
        sb.append("\"places\":[")
        places?.forEach {
            sb.append("{\"poi_id\":\"" + it.poi_id + "\"},")
        }
        sb.append("],")

        sb.append("\"areas\":[")
        areas?.forEach {
            sb.append("{")
            sb.append("\"id\":\"" + it.id + "\",")
            sb.append("\"plots\":[")
            it.plots?.forEach {
                sb.append("{")
                sb.append("\"id\":\"" + it.id + "\",")
                sb.append("},")
            }
            sb.append("]},")
        }

        sb.append("],")
        sb.append("\"renders\":[")
        renders?.forEach {
            sb.append("{")
            sb.append("\"id\":\"" + it.id + "\"")
            sb.append("},")
        }
        sb.append("]")
        sb.append("}")
        return sb.toString()
    }


}
