/*
 * Times how long a navigation takes to reach its activity. recordStart stamps uptime and path, and
 * tryLogArrival logs the elapsed time, then clears both. recordTime restarts the clock alone, and
 * navigation sets currentRoutePath separately.
 */
package com.alretia.libbase.arouter

import android.app.Activity
import android.os.SystemClock

import com.alretia.libbase.util.LogUtil

object RouteTracker {

    private const val TAG = "RouterTracker"

    /**
     * -1 means no start is pending.
     */
    var routeStartTime = -1L
    var routePath: String? = null
    var currentRoutePath: String? = null

    fun recordStart(path: String) {
        routeStartTime = SystemClock.uptimeMillis()
        routePath = path
    }

    fun recordTime() {
        routeStartTime = SystemClock.uptimeMillis()
        LogUtil.d("RouterTracker", "recordTime currentTime $routeStartTime ")
    }

    fun tryLogArrival(activity: Activity) {
        // Example: a start at 5000 and an arrival at 5320 log 320ms. Because both values are then
        // reset, a second arrival logs nothing until the next recordStart.
        if (routeStartTime > 0 && routePath != null) {
            val currentTime = SystemClock.uptimeMillis()
            val duration = currentTime - routeStartTime
            LogUtil.d(
                TAG,
                "routePath $routePath (${activity.javaClass.simpleName}) navigate duration: ${duration}ms"
            )
            routeStartTime = -1
            routePath = null
        }
    }

}
