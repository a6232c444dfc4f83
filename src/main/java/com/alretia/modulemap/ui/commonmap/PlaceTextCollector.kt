/*
 * Suspending function object that passes one place to the fragment's setText, used by
 * PoiUpdateObserver.
 */
package com.alretia.modulemap.ui.commonmap

import com.alretia.modulemap.entity.Place

class PlaceTextCollector(private val fragment: CommonMapFragment) {

    suspend operator fun invoke(source: Place) {
        with(fragment) {
            setText(source)
        }
    }
}
