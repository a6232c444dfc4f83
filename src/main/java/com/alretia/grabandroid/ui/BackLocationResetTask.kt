/*
 * Waits four seconds, then clears the map fragment's backMyLocation flag; if the coroutine is
 * cancelled during the wait, the flag is not cleared.
 */
package com.alretia.grabandroid.ui

import kotlinx.coroutines.delay

internal class BackLocationResetTask(
    private val activity: MapLocationActivity
) {
    suspend fun resetBackMyLocation() {
        delay(4000L)
        activity.commonMapFragment.isBackMyLocation = false
    }
}
