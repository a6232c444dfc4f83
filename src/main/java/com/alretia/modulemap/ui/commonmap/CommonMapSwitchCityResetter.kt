/*
 * Suspends for 800 ms, then clears the fragment's isSwitchCity flag.
 */
package com.alretia.modulemap.ui.commonmap

import kotlinx.coroutines.delay

class CommonMapSwitchCityResetter(private val fragment: CommonMapFragment) {
    suspend operator fun invoke() {
        delay(800)
        fragment.isSwitchCity = false
    }
}
