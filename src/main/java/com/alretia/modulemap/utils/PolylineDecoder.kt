/*
 * Turns the encoded_polyline of a route into map points with the Encoded Polyline Algorithm: each
 * value is a zig-zag signed delta from the previous one, cut into 5-bit chunks offset by 63, with
 * 0x20 marking that another chunk follows. Points come as latitude then longitude, at precision 5
 * (1e-5 degrees), in route order, so the first point is the route's start.
 */
package com.alretia.modulemap.utils

import com.huawei.hms.maps.model.LatLng

object PolylineDecoder {

    private const val PRECISION = 1e5

    /**
     * An empty string gives an empty list; a string cut off inside a point keeps the points read
     * before it.
     */
    fun decodePolylineForGrab(encoded: String): List<LatLng> {
        val points = ArrayList<LatLng>()
        var index = 0
        var lat = 0
        var lng = 0
        while (index < encoded.length) {
            val dLat = readValue(encoded, index) ?: break
            index = dLat.second
            val dLng = readValue(encoded, index) ?: break
            index = dLng.second
            lat += dLat.first
            lng += dLng.first
            points.add(LatLng(lat / PRECISION, lng / PRECISION))
        }
        return points
    }

    /**
     * Reads one signed value starting at start; returns it with the index after it, or null when
     * the string ends before the value's last chunk.
     */
    private fun readValue(encoded: String, start: Int): Pair<Int, Int>? {
        var index = start
        var result = 0
        var shift = 0
        while (true) {
            if (index >= encoded.length) return null
            val chunk = encoded[index++].code - 63
            result = result or ((chunk and 0x1f) shl shift)
            shift += 5
            if (chunk < 0x20) break
        }
        val value = if (result and 1 != 0) (result shr 1).inv() else result shr 1
        return value to index
    }
}
