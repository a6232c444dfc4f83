/*
 * Logs a tracking event when the country/city switch entrance is tapped, recording the place as
 * the country and city names joined by a hyphen.
 */
package com.alretia.modulemap.ui.servicearea

import com.alretia.lib_network.eventtracker.EventLogger

class ServiceAreaAnalytics {
    //切换入口点击
    fun clickEntrance(countryName: String, cityName: String) {
        EventLogger.track(ID_SWITCH, "MapLocationActivity") {
            this.placeName = "${countryName}-${cityName}"
        }
    }

    companion object {
        //切换入口点击
        const val ID_SWITCH = "X2018"
    }
}
