/*
 * Forwards each emitted GpsCityBean's country code to the activity's horizontal, vertical and
 * map-bottom banner fragments, so all three track the same located country.
 */
package com.alretia.grabandroid.ui

import com.alretia.modulemap.data.gps_city.GpsCityBean
import kotlinx.coroutines.flow.FlowCollector

class BannerCountryCollector(val activity: MapLocationActivity) : FlowCollector<GpsCityBean> {

  override suspend fun emit(value: GpsCityBean) {
    activity.horizontalBannerFragment.updateCountryCode(value.countryCode)
    activity.verticalBannerFragment.updateCountryCode(value.countryCode)
    activity.horizontalBannerMapBottomFragment.updateCountryCode(value.countryCode)
  }
}
