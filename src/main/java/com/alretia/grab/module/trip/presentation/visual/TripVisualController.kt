/*
 * Sits between the trip screen and the map visuals. It builds one TripVisualStateMachine on the
 * given map and container and registers a visual state for each order status it handles. It then
 * forwards status changes, location and camera events, route fitting and teardown to that machine.
 */
package com.alretia.grab.module.trip.presentation.visual

import android.content.Context
import android.widget.FrameLayout
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.module.trip.data.model.TripOrderStatus

/**
 * 地图视觉耦合层
 */
class TripVisualController(
    context: Context, huaweiMap: HuaweiMap, container: FrameLayout
) {

    private val stateMachine = TripVisualStateMachine(
        context = context,
        huaweiMap = huaweiMap,
        container = container
    )

    /**
     * Statuses missing from this list are ignored by changeState, and registering two states for
     * the same status keeps only the later one.
     */
    init {
        listOf(
            RouteVisual(TripOrderStatus.CANCELED),
            RouteVisual(TripOrderStatus.REFUNDED),
            RouteVisual(TripOrderStatus.COMPLETED),
            RouteVisual(TripOrderStatus.CAR_CALLING),
            RouteVisual(TripOrderStatus.PENDING_SUPPLEMENTARY_PAYMENT),
            TripPickupVisualState(TripOrderStatus.DRIVER_ARRIVED),
            PickupVisualState(
                firstRender = true,
                currentStatus = TripOrderStatus.WAITING_FOR_BOARDING
            ),
            DriverMovingState(
                useSmoothPath = true,
                currentStatus = TripOrderStatus.DRIVER_ING
            ),
        )
            .forEach { stateMachine.register(it) }

    }

    fun updateStatus(status: TripOrderStatus, context: TripRenderContext) =
        stateMachine.changeState(status, context)

    fun onLocationUpdate(location: LatLng) {
        stateMachine.onLocationUpdate(location)
    }

    fun onCameraUpdate() {
        stateMachine.onCameraUpdate()
    }

    fun adaptRoute() {
        stateMachine.adaptRoute()
    }

    /**
     * Exits the current state, which clears its map elements, and a later updateStatus enters a
     * state again.
     */
    fun onDestroy() {
        stateMachine.clear()
    }
}
