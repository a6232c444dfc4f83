/*
 * Mirrors each emitted user-choice state onto the GPS city switch banner, showing the banner only
 * when gpsCitySwitch is non-null.
 */
package com.alretia.grabandroid.ui

import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM.State
import xml.ui.view.viewVisible
import kotlinx.coroutines.flow.FlowCollector

internal class GpsCitySwitchCollector(
    private val activity: MapLocationActivity
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        val layoutGpsCitySwitch = activity.binding.layoutGpsCitySwitch
        layoutGpsCitySwitch.root.visibility = viewVisible(value.gpsCitySwitch != null)
        layoutGpsCitySwitch.btnSwitch.visibility = viewVisible(value.gpsCitySwitch?.canSwitch == true)
        layoutGpsCitySwitch.tvGpsCitySwitchTips.text = value.gpsCitySwitch?.tipsText.orEmpty()
        // Reads the button visibility set two lines above, so the close icon always matches the
        // switch button; placed any earlier, it would lag one state behind.
        layoutGpsCitySwitch.ivClose.visibility = layoutGpsCitySwitch.btnSwitch.visibility
    }
}
