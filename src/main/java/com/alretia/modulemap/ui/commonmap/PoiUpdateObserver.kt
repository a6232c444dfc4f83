/*
 * Feeds each place emitted by the view model's poiUpdate flow into the fragment's setText through
 * PlaceTextCollector.
 */
package com.alretia.modulemap.ui.commonmap

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PoiUpdateObserver(private val fragment: CommonMapFragment) {

    fun observe() {
        with(fragment) {
            // launchIn starts collection in lifecycleScope and returns at once, so observe() does
            // not suspend.
            viewModel.poiUpdate.onEach(PlaceTextCollector(fragment)::invoke)
                .launchIn(lifecycleScope)
        }
    }
}
