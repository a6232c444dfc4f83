/*
 * Measures durations for timed events in milliseconds of SystemClock.elapsedRealtime. start(code)
 * marks the beginning and stop(code) returns the time since then and forgets the mark; without a
 * mark the result is 0, which callers take as "nothing to report". markColdStart records the
 * process start (EventLogger.init). With fromCold, the first stop of a code after a cold start
 * measures from the process start instead, so that first figure includes the launch itself;
 * stopOrFromCold falls back to the process start only when the code has no mark of its own.
 */
package com.alretia.lib_network.eventtracker

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

object ColdStartTracker {

    private val startTimes = ConcurrentHashMap<String, Long>()

    /** Codes whose first measurement has already used the cold start. */
    private val coldUsed = ConcurrentHashMap.newKeySet<String>()

    /** 0 until markColdStart runs. */
    @Volatile
    private var coldStartTime = 0L

    private fun now() = SystemClock.elapsedRealtime()

    fun markColdStart() {
        coldStartTime = now()
        coldUsed.clear()
        startTimes.clear()
    }

    fun start(code: String) {
        startTimes[code] = now()
    }

    fun stop(code: String, fromCold: Boolean = false): Long {
        val started = startTimes.remove(code)
        val from = if (fromCold && coldStartTime > 0 && coldUsed.add(code)) coldStartTime else started
        return if (from == null) 0L else now() - from
    }

    fun stopOrFromCold(code: String, fromCold: Boolean): Long {
        val from = startTimes.remove(code) ?: coldStartTime.takeIf { fromCold && it > 0 }
        return if (from == null) 0L else now() - from
    }
}
