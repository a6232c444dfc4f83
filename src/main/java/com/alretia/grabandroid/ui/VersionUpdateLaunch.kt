/*
 * Launches version-update collection as a child coroutine of the receiver scope, so invoking it
 * never suspends the caller.
 */
package com.alretia.grabandroid.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VersionUpdateLaunch(
    private val activity: MapLocationActivity
) {
    operator fun CoroutineScope.invoke() {
        launch {
            VersionUpdateCollect(activity)()
        }
    }
}
