/*
 * Receives each map load state from centerUiState, logs its name with isNeedCollect set, then
 * applies it through the fragment's updateUiState; the log is written before the update.
 */
package com.alretia.modulemap.ui.commonmap

import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.flow.FlowCollector

class CenterUiStateCollector(private val fragment: CommonMapFragment) :
    FlowCollector<MapLoadState> {

    override suspend fun emit(value: MapLoadState) {
        with(fragment) {
            LogUtil.d(
                "CommonMapFragment",
                "CommonMapFragment centerUiState state" + value.name,
                isNeedCollect = true
            )
            updateUiState(value)
        }
    }
}
