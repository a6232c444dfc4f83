/*
 * Moves the vehicle type tab selection to a position passed in from elsewhere and logs every
 * request. Positions that are already selected or beyond the tabs are ignored.
 */
package com.alretia.grab.module.trip.presentation

import com.google.android.material.tabs.TabLayout
import com.alretia.libbase.util.LogUtil

internal class SelectedTabSyncer(
    private val activity: TripActivity,
) {
    suspend operator fun invoke(position: Int) {
        LogUtil.e("TripActivity", "selectedTabPosition $position", writeFile = true)
        if (position == activity.binding.vehicleTypeTabs.selectedTabPosition) return
        // 同步选中 Tab
        if (position != TabLayout.Tab.INVALID_POSITION
            && position < activity.binding.vehicleTypeTabs.tabCount
            && activity.binding.vehicleTypeTabs.tabCount > 0
            && activity.binding.vehicleTypeTabs.selectedTabPosition != position
        ) {
            // Reached only when the position is below tabCount and is not INVALID_POSITION. For
            // example, position 3 with three tabs is ignored. The flag is cleared right before
            // select().
            activity.isClickSelected = false
            activity.binding.vehicleTypeTabs.getTabAt(position)?.select()
        }
    }
}
