/*
 * Points the app's HTTP calls at one other server when the system property "grab.server" is set
 * (for example "http://127.0.0.1:8080"): https://host/path becomes http://127.0.0.1:8080/host/path,
 * so the server can tell the services apart by the first path segment. Unset, every URL is used
 * unchanged. RetrofitFactory applies it to each request through interceptor; code that opens
 * URLs itself calls of.
 */
package com.alretia.lib_network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

object ServerUrl {
    const val PROPERTY = "grab.server"

    fun of(url: String): String {
        val server = System.getProperty(PROPERTY)?.trimEnd('/')
        if (server.isNullOrEmpty() || url.startsWith("$server/")) return url
        // "https://api.example/travel-api/x?y=1" -> "$server/api.example/travel-api/x?y=1"
        return "$server/" + url.substringAfter("://")
    }

    /**
     * Read on every request, so clients built before the property changed follow it too.
     */
    val interceptor = Interceptor { chain ->
        val request = chain.request()
        val url = of(request.url.toString())
        chain.proceed(if (url == request.url.toString()) request else request.newBuilder().url(url.toHttpUrl()).build())
    }
}
