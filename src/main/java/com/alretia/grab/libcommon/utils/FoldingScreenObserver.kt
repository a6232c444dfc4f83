/*
 * Reports the fold state and orientation of each folding display feature to the callback while the
 * lifecycle owner is started. The observer added in init starts collection on ON_START and cancels
 * it on ON_STOP. Each start launches a fresh main-thread coroutine that collects window layout
 * updates for the context.
 */
package com.alretia.grab.libcommon.utils

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FoldingScreenObserver(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    private val callback: (FoldingFeature.State, FoldingFeature.Orientation) -> Unit
) {

    /**
     * Holds the collection launched by the latest ON_START so ON_STOP can cancel it; it stays null
     * until the first start.
     */
    private var job: Job? = null

    init {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    startObserve()
                } else if (event == Lifecycle.Event.ON_STOP) {
                    stopObserve()
                }
            }
        })
    }

    private fun startObserve() {
        val windowInfoTracker = WindowInfoTracker.getOrCreate(context)
        job = CoroutineScope(Dispatchers.Main).launch {
            // collectLatest abandons handling of an older layout once a newer one arrives; each
            // FoldingFeature in a layout triggers one callback, and a layout with none triggers
            // nothing.
            windowInfoTracker.windowLayoutInfo(context).collectLatest { layoutInfo ->
                layoutInfo.displayFeatures.forEach {
                    if (it is FoldingFeature) {
                        callback.invoke(it.state, it.orientation)
                    }
                }
            }
        }
    }

    private fun stopObserve() {
        job?.cancel()
    }
}
