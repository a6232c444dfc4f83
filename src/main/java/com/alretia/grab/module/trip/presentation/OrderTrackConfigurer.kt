/*
 * Fills event log Properties for an order report: the success flag, a millisecond timestamp,
 * payType 0, and source codes derived from the trip source. It then sets the first selected
 * service's category and finally the common fields.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.lib_network.eventtracker.data.EventLogRequest

/**
 * 下单追踪的 Properties 填充。
 *
 * 变量捕获: isSucceed (Int), tripSource, activity, businessOrderId
 */
internal class OrderTrackConfigurer(
    private val isSucceed: Int,
    private val tripSource: TripSource?,
    private val activity: TripActivity,
    private val businessOrderId: String?,
) : (EventLogRequest.Properties) -> Unit {

    override fun invoke(properties: EventLogRequest.Properties) {
        properties.succeed = isSucceed
        properties.creationTime = System.currentTimeMillis().toString()
        properties.payType = 0
        // The orderFrom codes are favorite POI 1, main-page return trip 2, order-again list or
        // detail 3, order-return list or detail 4, and 0 for anything else, including null.
        properties.orderFrom = when {
            tripSource == TripSource.favoritePoi -> "1"
            tripSource == TripSource.mainPageReturnTrip -> "2"
            tripSource == TripSource.orderAgainTripList
                || tripSource == TripSource.orderAgainTripDetail -> "3"
            tripSource == TripSource.orderReturnTripList
                || tripSource == TripSource.orderReturnTripDetail -> "4"
            else -> "0"
        }
        // Only the again and return sources separate list (1) from detail (2); for example,
        // orderReturnTripDetail yields orderFrom 4 and pageSource 2.
        properties.pageSource = when {
            tripSource == TripSource.orderAgainTripList
                || tripSource == TripSource.orderReturnTripList -> "1"
            tripSource == TripSource.orderAgainTripDetail
                || tripSource == TripSource.orderReturnTripDetail -> "2"
            else -> "0"
        }
        // This is null when no service is selected.
        properties.category = activity.viewModel.selectedServices.firstOrNull()?.category
        activity.applyCommonProperties(properties, businessOrderId)
    }
}
