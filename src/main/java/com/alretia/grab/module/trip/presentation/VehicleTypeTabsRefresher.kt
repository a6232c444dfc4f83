/*
 * Rebuilds the vehicle type tabs from the view model's category entries only when the labels shown
 * differ from them. After a rebuild it keeps the previously selected position if that position
 * still exists.
 */
package com.alretia.grab.module.trip.presentation

import com.google.android.material.tabs.TabLayout

internal class VehicleTypeTabsRefresher(
    private val activity: TripActivity,
) {
    suspend operator fun invoke(value: Boolean) {
        //需要判断车型列表是否有变化
        val freshTabs = activity.viewModel.vehicleTypes
            .filter { it.isCategory }
            .map { it.category }
            .distinct()
        //需要判断类目名称是否有变化,若有则重绘
        val currentTabs = mutableListOf<String>()
        for (i in 0 until activity.binding.vehicleTypeTabs.tabCount) {
            activity.binding.vehicleTypeTabs.getTabAt(i)?.text?.toString()?.let { currentTabs.add(it) }
        }
        // The comparison also checks order: shown [A, B] against fresh [B, A] triggers a rebuild.
        if (currentTabs != freshTabs) {
            // 注意：这里需要保存重建前选中 Tab 的下标，便于恢复选中状态
            val lastSelectedTabPosition = activity.binding.vehicleTypeTabs.selectedTabPosition
            // 移除所有 Tab
            activity.binding.vehicleTypeTabs.removeAllTabs()
            // 重新添加 Tab
            freshTabs.forEach { category ->
                activity.binding.vehicleTypeTabs.addTab(
                    activity.binding.vehicleTypeTabs.newTab().setText(category)
                )
            }
            //  恢复选中状态
            if (lastSelectedTabPosition != TabLayout.Tab.INVALID_POSITION && lastSelectedTabPosition < freshTabs.size) {
                // addTab selects the first tab added, so without this step the selection would
                // fall back to 0. A prior position of 2 with only two fresh tabs is not restored.
                // The flag is cleared just before select(), so anything that reads it during this
                // programmatic selection sees false.
                activity.isClickSelected = false
                activity.binding.vehicleTypeTabs.getTabAt(lastSelectedTabPosition)?.select()
            }
        }
    }
}
