/*
 * After a 100 ms pause, clears the selected place. It then converts the GPS position from WGS84 to
 * GCJ-02 and moves the map there.
 */
package com.alretia.grabandroid.ui

import com.alretia.modulemap.extands.convertWGS84ToGCJ02
import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM
import kotlinx.coroutines.delay

/**
 * 切城市，GPS 当前位置
 */
suspend fun MapLocationActivity.moveToCityLocation(switchToGps: UserChoiceCityVM.Event.SwitchToGps) {
    delay(100L)
    commonMapFragment.updatePlace(null, false)
    val gcj02Map = convertWGS84ToGCJ02(switchToGps.latLng)
    commonMapFragment.moveToLastLocation(gcj02Map)
}
