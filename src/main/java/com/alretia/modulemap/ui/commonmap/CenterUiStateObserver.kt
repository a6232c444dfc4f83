/*
 * Collects centerUiState into a CenterUiStateCollector; observe() suspends until the flow
 * completes, so it needs its own coroutine.
 */
package com.alretia.modulemap.ui.commonmap

class CenterUiStateObserver(private val fragment: CommonMapFragment) {

    suspend fun observe() {
        with(fragment) {
            viewModel.centerUiState.collect(CenterUiStateCollector(this))
        }
    }
}
