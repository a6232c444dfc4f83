/*
 * Ties location monitoring and the "X1105" startup timer to the app being visible. Start registers
 * the location receiver and starts the timer, and stop unregisters the receiver and stops the same
 * timer.
 */
package com.alretia.grabandroid

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.alretia.lib_network.eventtracker.ColdStartTracker
import com.alretia.lib_network.eventtracker.EntryPointHolder
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.manager.LocationMonitor

/**
 * 在onStart和onStop分别调用LocationMonitor.registerReceiver()和LocationMonitor.unregisterReceiver()
 */
class AppLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        LocationMonitor.registerReceiver()
        ColdStartTracker.start("X1105")
        LogUtil.d("AppLifecycleObserver", "AppLifecycleObserver onStart")
    }

    override fun onStop(owner: LifecycleOwner) {
        LogUtil.d("AppLifecycleObserver", "AppLifecycleObserver onStop")
        LocationMonitor.unregisterReceiver()

        val startupDuration = ColdStartTracker.stop("X1105", true)
        // Only a positive duration produces an event, tagged with MapLocationActivity and the
        // current entry path. A zero or negative result from the tracker is dropped silently.
        if (startupDuration > 0) {
            EventLogger.track("X1105", "MapLocationActivity") {
                operateTime = startupDuration
                parentEntryPoint = EntryPointHolder.path
            }
        }
    }
}
