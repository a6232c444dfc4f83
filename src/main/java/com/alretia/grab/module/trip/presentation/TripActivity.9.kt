/*
 * Shows a list of ride services grouped under category header rows, and keeps a row of category
 * tabs in step with that list in both directions. Picking a tab scrolls the list to the first
 * header row of that category. When the list stops scrolling, it picks a tab through the view
 * model's switchSelectedCategory and selectedTabPosition flow. The tab listener and the scroll
 * listener share the flags isClickSelected, isFromList and isFromClickSelected, so a scroll caused
 * by one side does not feed back into the other. Tapping a service goes through the adapter
 * callback, which records the choice and refreshes the estimate.
 */
package com.alretia.grab.module.trip.presentation

import android.annotation.SuppressLint
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.libcommon.utils.TimeUtils
import com.alretia.grab.module.trip.R
import trip.binding.TripActivityBinding
import com.alretia.grab.module.trip.presentation.adapter.GrabCarServiceAdapter
import com.alretia.grab.module.trip.presentation.viewmodel.TripViewModel2
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>() {

    /**
     * Both setup methods and their listeners read this, so it must be assigned before they run, or
     * reading it throws.
     */
    private lateinit var viewModel: TripViewModel2

    /**
     * Starts at 0, so a first tap on position 0 skips the refresh branch in the adapter callback.
     */
    private var currentSelectionPosition = 0

    lateinit var vehicleAdapter: GrabCarServiceAdapter

    /**
     * Becomes true after any tab selection, and nothing shown here sets it back to false.
     */
    private var isClickSelected = false

    /**
     * Holds the service from the last tap, or null when that tap left the service deselected.
     */
    var selectedService: GrabCarServices? = null

    /**
     * isFromClickSelected makes the next idle scroll state be ignored once after a tab-driven
     * scroll; isFromList marks a tab change that came from the list.
     */
    private var isFromClickSelected = false
    private var isFromList = false

    /**
     * Sets up the tab layout and listeners for selecting vehicle categories.
     */
    private fun setupTabLayout() {
        binding.vehicleTypeTabs.tabMode = TabLayout.MODE_SCROLLABLE
        binding.vehicleTypeTabs.tabGravity = TabLayout.GRAVITY_FILL

        isProgrammaticSelection = false

        // Set a listener on TabLayout to handle tab selection
        binding.vehicleTypeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { selectedTab ->
                    val selectedTabPosition = selectedTab.position
                    // If the tab was not triggered by scrolling the list, scroll the vehicle list
                    if (!isFromList || isClickSelected) {
                        // Tabs are the distinct header categories in list order, so the tab index
                        // maps here. For example, rows [Car header, car, car, Bike header, bike]
                        // give tabs Car and Bike, and tab 1 gives Bike. An index out of range
                        // returns without touching the flags.
                        val selectedCategory = viewModel.vehicleTypes.filter { item -> item.isCategory }.map { it.category }.distinct().getOrNull(selectedTabPosition) ?: return
                        if (isClickSelected) {
                            isFromClickSelected = true
                        }
                        // In the example above, Bike resolves to row 3, the first header of that
                        // category.
                        var categoryPosition = viewModel.vehicleTypes.indexOfFirst { vehicle -> vehicle.isCategory && vehicle.category == selectedCategory }
                        binding.vehicleList.moveToPosition(categoryPosition, true)
                    }
                    // Both flags are reset on every selection, so a suppression coming from the
                    // list covers one selection only.
                    isFromList = false
                    isClickSelected = true
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            // Reselecting runs the same logic, so tapping the current tab scrolls back to its
            // header.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                onTabSelected(tab)
            }
        })

        // Observe changes in service categories and update the tabs
        lifecycleScope.launch {
            // collectLatest drops an unfinished rebuild when a newer update arrives. Each rebuild
            // clears all tabs, then adds one tab per distinct header category.
            viewModel.vehicleUpdate.collectLatest {
                binding.vehicleTypeTabs.removeAllTabs()
                viewModel.vehicleTypes.filter { item -> item.isCategory }.map { it.category }.distinct().forEach { category ->
                    binding.vehicleTypeTabs.addTab(binding.vehicleTypeTabs.newTab().setText(category))
                }
            }
        }

        // Observe the selected tab position and select the corresponding tab
        lifecycleScope.launch {
            // getTabAt gives null for a position out of range, and then no tab is selected.
            viewModel.selectedTabPosition.collectLatest { selectReadPosition ->
                binding.vehicleTypeTabs.getTabAt(selectReadPosition)?.select()
            }
        }
    }

    // This variable is to track if the tab selection was programmatically set
    private var isProgrammaticSelection = false


    /**
     * Sets up the RecyclerView for displaying the vehicle list and handling item clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupVehicleList() {
        vehicleAdapter = GrabCarServiceAdapter { selectionPosition, itemSelectedService, isSelected ->
            viewModel.selectService(itemSelectedService)

            // A tap that deselects the service clears selectedService, while the view model still
            // receives that service.
            selectedService = itemSelectedService.takeIf { isSelected }

            LogUtil.i("sunny", "selectionPosition:$selectionPosition,currentPos:$currentSelectionPosition", saveToFile = true)

            LogUtil.d(msg = "vehicleAdapter selectedService?.fare?.id${selectedService?.fare?.id} selectedService?.id${selectedService?.id}", saveToFile = true)

            // Update UI if a different service is selected
            if (currentSelectionPosition != selectionPosition) {
                freshVehicleUI()
                freshMapView(itemSelectedService)
                // Update the estimated time
                val minutes = TimeUtils.secondToMinute(itemSelectedService.duration_in_seconds)
                binding.estimatedTimeValue.text = resources.getString(
                    R.string.estimated_time_value,
                    minutes.toString()
                )
            }

            // Stored after the comparison, so the next tap is compared with this one.
            currentSelectionPosition = selectionPosition
            // A full refresh also redraws the row that was selected before, not only the tapped
            // one.
            vehicleAdapter.notifyDataSetChanged() // Refresh the RecyclerView to reflect changes
        }

        binding.vehicleList.apply {
            isNestedScrollingEnabled = true
            itemAnimator = null // Disable item animations
            adapter = vehicleAdapter
        }

        // Scroll listener to update the selected tab based on visible items
        binding.vehicleList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // When scrolling stops, update the selected tab based on the visible items
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This scroll was started by a tab click, and that tab already matches, so the
                    // flag is cleared and syncing is skipped.
                    if (isFromClickSelected) {
                        isFromClickSelected = false
                        return
                    }
                    // Get the currently visible items
                    val visibleItemPositions = binding.vehicleList.visibleItems()

                    // 1. Sync when the first item is visible
                    if (visibleItemPositions.firstOrNull() == 0) {
                        // The category of row 0 is mapped to its index among the header rows,
                        // which is the index that switchSelectedCategory receives.
                        val category = vehicleAdapter.currentList.getOrNull(0)?.category
                        viewModel.vehicleTypes.filter { it.isCategory }.indexOfFirst { it.category == category }
                            .takeIf { it >= 0 }?.let {
                                // Set before the switch, so the tab selection that follows does
                                // not scroll the list back.
                                isFromList = true
                                viewModel.switchSelectedCategory(it)
                            }
                        return
                    }

                    // 2. Sync when the last item is visible
                    if (visibleItemPositions.lastOrNull() == vehicleAdapter.currentList.size - 1) {
                        // Same mapping as the first case, but for the last row of the list.
                        val category = vehicleAdapter.currentList.getOrNull(vehicleAdapter.currentList.size - 1)?.category
                        viewModel.vehicleTypes.filter { it.isCategory }.indexOfFirst { it.category == category }
                            .takeIf { it >= 0 }?.let {
                                isFromList = true
                                viewModel.switchSelectedCategory(it)
                            }
                        return
                    }

                    // 3. Sync based on the visible item, giving priority to the category-specific item
                    if (visibleItemPositions.isNotEmpty()) {
                        // For example, visible rows [4, 5, 6] where only row 5 is a header pick
                        // row 5; with no header visible, row 4 is used.
                        val categoryVisiblePosition = visibleItemPositions
                            .firstOrNull { index ->
                                val item = vehicleAdapter.currentList.getOrNull(index)
                                item?.isCategory == true
                            } ?: visibleItemPositions.firstOrNull() ?: return  // Default to first if no category

                        val item = vehicleAdapter.currentList.getOrNull(categoryVisiblePosition)
                        val category = item?.category

                        // A row whose category has no header row gives -1, and then the tab is
                        // left unchanged.
                        viewModel.vehicleTypes.filter { it.isCategory }.indexOfFirst { it.category == category }
                            .takeIf { it >= 0 }?.let {
                                isFromList = true
                                viewModel.switchSelectedCategory(it)
                            }
                    }
                }
            }
        })

    }

    companion object
}
