/*
 * Reverse-geocodes a LatLng into a city name, and optionally a country code, through one of two
 * HTTP web services on the IO dispatcher. ChinaBoundary.isInsideChina picks the service: AMap when
 * it returns true, OpenCage otherwise. Each branch sends a GET request, reads the whole body,
 * parses it with JSONObject and walks a fixed path to the city. Any exception ends in null rather
 * than propagating. Each URL goes through ServerUrl, so runs with grab.server set ask that server.
 */
package com.alretia.modulemap.utils

import com.huawei.hms.maps.model.LatLng
import com.alretia.lib_network.ServerUrl
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object GeocodeUtils {
    private const val OPEN_CAGE_KEY = "YOUR_OPENCAGE_API_KEY"
    private const val AMAP_KEY = "YOUR_AMAP_API_KEY"
    private const val AMAP_BASE_URL = "https://restapi.amap.com/v3/geocode/regeo"


    /**
     * Reads the whole body, then releases the connection, also when reading throws.
     */
    private fun HttpURLConnection.readTextAndDisconnect(): String = try {
        inputStream.bufferedReader().use { it.readText() }
    } finally {
        disconnect()
    }

    /**
     * 返回城市名+国家码
     */
    suspend fun getCityAndCountry(lng: LatLng): Pair<String,String>?  = withContext(Dispatchers.IO){

        try {
            // The branch value becomes result. AMap takes longitude first, so lat 39.9, lng 116.4
            // gives location=116.4,39.9.
            val result = if (ChinaBoundary.isInsideChina(lng.latitude, lng.longitude)) {
                // 高德
                val locationUrl =
                    URL(ServerUrl.of("$AMAP_BASE_URL?location=${lng.longitude},${lng.latitude}&key=$AMAP_KEY&radius=1000&extensions=base"))
                val locationConn = locationUrl.openConnection() as HttpURLConnection
                // Each timeout is 5000 ms, so a stalled request can hold the coroutine about 10 s
                // before the catch returns null.
                locationConn.connectTimeout = 5000
                locationConn.readTimeout = 5000
                locationConn.requestMethod = "GET"

                // Reading inputStream throws on network failure or an HTTP error status, which the
                // catch turns into null.
                val locationResponse: String = locationConn.readTextAndDisconnect()
                val json = JSONObject(locationResponse)
                LogUtil.d(msg = "AMap getCityName json===$json")
                // A missing step in the path gives null, replaced by an empty city; a missing city
                // key already gives an empty string from optString.
                val city = json.optJSONObject("regeocode")
                    ?.optJSONObject("addressComponent")
                    ?.optString("city")
                // 高德只覆盖国内，国家码固定为CN
                (city ?: "") to "CN"
            } else {
                // opencage
                val url =
                    URL(ServerUrl.of("https://api.opencagedata.com/geocode/v1/json?q=${lng.latitude},${lng.longitude}&key=$OPEN_CAGE_KEY&language=zh"))
                // OpenCage takes latitude first (q=39.9,116.4), and language=zh asks for Chinese
                // names.
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.requestMethod = "GET"

                val response: String = connection.readTextAndDisconnect()
                val json = JSONObject(response)
                LogUtil.d(msg = "OpenCage getCityName json===$json")
                val results = json.optJSONArray("results")
                // An empty or absent results array makes the method return null, not an empty
                // pair.
                if (results != null && results.length() > 0) {
                    val components = results.getJSONObject(0).optJSONObject("components")
                    // Falls back from city to town to state; components holding only town "X" and
                    // state "Y" yield "X".
                    val city = getFirstAvailable(components, "city", "town", "state") ?: ""
                    // 国家码（小写）
                    val countryCode = components?.optString("country_code")?.lowercase() ?: "CN"
                    city to countryCode

                } else {
                    null
                }
            }

            return@withContext result

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return@withContext null
    }

    /**
     * 获取城市名
     */
     suspend fun getCityName(lng: LatLng): String?= withContext(Dispatchers.IO){


        try {
            // Same lookup as getCityAndCountry but returns only the city; the country code is
            // computed only for logging.
            if (ChinaBoundary.isInsideChina(lng.latitude, lng.longitude)) {
                // 高德
                val locationUrl =
                    URL(ServerUrl.of("$AMAP_BASE_URL?location=${lng.longitude},${lng.latitude}&key=$AMAP_KEY&radius=1000&extensions=base"))
                val locationConn = locationUrl.openConnection() as HttpURLConnection
                locationConn.connectTimeout = 5000
                locationConn.readTimeout = 5000
                locationConn.requestMethod = "GET"

                val locationResponse: String = locationConn.readTextAndDisconnect()
                val json = JSONObject(locationResponse)
                LogUtil.d(msg = "AMap getCityName json===$json")
                json.optJSONObject("regeocode")
                    ?.optJSONObject("addressComponent")
                    ?.optString("city")
            } else {
                // opencage
                val url =
                    URL(ServerUrl.of("https://api.opencagedata.com/geocode/v1/json?q=${lng.latitude},${lng.longitude}&key=$OPEN_CAGE_KEY&language=zh"))
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.requestMethod = "GET"

                val response: String = connection.readTextAndDisconnect()
                val json = JSONObject(response)
                LogUtil.d(msg = "OpenCage getCityName json===$json")
                val results = json.optJSONArray("results")
                if (results != null && results.length() > 0) {
                    val components = results.getJSONObject(0).optJSONObject("components")

                    // 国家代码（取第一个结果）
                    val countryCode = components?.optString("country_code")?.lowercase() // 小写格式

                    LogUtil.d(msg = "国家码 countryCode: $countryCode")
                    // Reads only the city key, with no town or state fallback, so a missing city
                    // yields an empty string.
                    return@withContext components?.optString("city")

                } else {
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }


    }

    /**
     * Tries keys in the given order and returns the first non-empty value; null when json is null
     * or every key is missing or empty, since optString gives an empty string for absent keys.
     */
    fun getFirstAvailable(json: JSONObject?, vararg keys: String): String? {
        if (json == null) return null
        for (key in keys) {
            val v = json.optString(key)
            if (!v.isNullOrEmpty()) return v
        }
        return null
    }
}
