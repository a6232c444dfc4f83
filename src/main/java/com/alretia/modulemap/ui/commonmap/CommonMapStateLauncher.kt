/*
 * Launches the map screen's observers and collectors as concurrent child coroutines of the
 * receiver scope, so cancelling that scope stops them all.
 */
package com.alretia.modulemap.ui.commonmap

import com.alretia.modulemap.manager.LocationMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

class CommonMapStateLauncher(private val fragment: CommonMapFragment) {
    suspend fun CoroutineScope.launchStates() {
        launch { CenterUiStateObserver(fragment) }
        launch { SearchResultObserver(fragment) }
        launch { IconResIdObserver(fragment) }
        launch { MoveIconResIdObserver(fragment) }
        // Re-emissions with an unchanged PoiIdMapper key are dropped before they reach the
        // collector.
        launch { fragment.viewModel.currentPlace.distinctUntilChangedBy(PoiIdMapper()).collect(CurrentPlaceCollector(fragment)) }
        launch { LocationMonitor.isLocationReady.collect(CommonMapLocationReadyCollector(fragment)) }
    }
}
