/*
 * Logs each location-readiness value from the flow and hands it to the fragment's setLocationReady,
 * so the latest value wins.
 */
package com.alretia.modulemap.ui.commonmap

import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.flow.FlowCollector

class CommonMapLocationReadyCollector(private val fragment: CommonMapFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        LogUtil.d("CommonMapFragment", "isLocationReady isReady:$value")
        fragment.setLocationReady(value)
    }
}
