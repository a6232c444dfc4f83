/*
 * Runs the not-boarded check of a driving order on the given scope. Every notBoardedInterval
 * seconds it asks the provider for the route's start point (where the car is now) and the
 * device's position, and counts a hit when they are more than notBoardedDistance metres apart.
 * notBoardedNum hits fire onTrigger once and end the check; a sample within the distance (or
 * without a route point) is a miss, and more than notBoardedUnmet misses in a row (none when it
 * is 0 or -1) start the count again. After notBoardedDuration seconds without firing the check
 * ends by itself. stop ends it at once.
 */
package com.alretia.grab.module.trip.presentation.helper

import android.location.Location
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.module.trip.data.model.NotBoardedConfig
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 未上车检测调度
 */
class NotBoardedScheduler(
    private val config: NotBoardedConfig,
    private val scope: CoroutineScope,
    private val provider: () -> Pair<LatLng?, LatLng>
) {
    companion object {
        private const val TAG = "NotBoardedScheduler"
    }

    private var job: Job? = null

    fun start(onTrigger: () -> Unit) {
        job?.cancel()
        job = scope.launch {
            // A zero interval would spin, so samples are at least a second apart; the window of
            // notBoardedDuration seconds holds duration / interval samples, at least one.
            val intervalSec = config.notBoardedInterval.coerceAtLeast(1)
            val samples = (config.notBoardedDuration / intervalSec).coerceAtLeast(1)
            val allowedMisses = config.notBoardedUnmet.coerceAtLeast(0)
            var hits = 0
            var misses = 0
            repeat(samples) {
                delay(intervalSec * 1000L)
                val (routeStart, device) = provider()
                val distance = routeStart?.let { distanceInMeters(it, device) }
                if (distance != null && distance > config.notBoardedDistance) {
                    hits++
                    misses = 0
                } else if (++misses > allowedMisses) {
                    hits = 0
                    misses = 0
                }
                LogUtil.d(TAG, "distance=$distance hits=$hits/${config.notBoardedNum}")
                if (hits >= config.notBoardedNum) {
                    onTrigger()
                    return@launch
                }
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    private fun distanceInMeters(from: LatLng, to: LatLng): Float {
        val result = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
        return result[0]
    }
}
