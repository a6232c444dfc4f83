/*
 * Pushes the view model's current vehicle types into the trip screen. It hides the loading state
 * and logs the item count first. Then, on the main dispatcher, it submits the list to the adapter
 * and refreshes the vehicle UI.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VehicleTypesCollector(
    private val activity: TripActivity
) {
    suspend operator fun invoke(flag: Boolean) {
        val vehicleTypes = activity.viewModel.vehicleTypes
        activity.hideLoading()
        LogUtil.d("TripActivity", "Collected vehicle types: ${vehicleTypes.size} items", writeToFile = true)
        withContext(Dispatchers.Main) {
            // Service selection runs in the submitList commit callback, so it only sees the list
            // after the adapter has applied it.
            activity.vehicleAdapter.submitList(vehicleTypes) {
                activity.initServiceSelection(vehicleTypes)
            }
            LogUtil.d("TripActivity", "Submitted list to adapter", writeToFile = true)
            activity.freshVehicleUI()
        }
    }
}
