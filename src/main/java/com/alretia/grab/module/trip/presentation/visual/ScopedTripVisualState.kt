/*
 * Base for trip visual states, adding shared behaviour to ITripVisualState. It fits the camera to
 * the route polyline, keeps info windows aligned when the camera moves, tags elements with a
 * status-based prefix on entry and wipes all map elements on exit. Before the trip starts, each
 * location update also redraws a dashed line from the current location to the start marker.
 */
package com.alretia.grab.module.trip.presentation.visual

import androidx.annotation.CallSuper
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.manager.LocationMonitor

abstract class ScopedTripVisualState : ITripVisualState {

    override fun adaptRoute(
        manager: VisualElementManager,
        bottomSheetHeight: Int
    ) {
        manager.moveCameraToPolyline(VisualMarkers.PolyLine.id, bottomSheetHeight)
    }

    fun logTripVisualState(message: String) {
        LogUtil.d(TAG, "[${currentStatus.description}] $message", saveToFile = true)
    }

    override fun onCameraUpdate(visualManager: VisualElementManager) {
        visualManager.syncInfoWindowPosition()
    }

    override fun onEnter(
        context: TripRenderContext,
        visualManager: VisualElementManager
    ) {
        super.onEnter(context, visualManager)

        visualManager.setPrefix("${currentStatus.name}_suffix")
    }

    /**
     * Subclasses that override onExit must call through, or the outgoing state's markers and lines
     * stay on the map when the next state enters.
     */
    @CallSuper
    override fun onExit(visualManager: VisualElementManager) {
        visualManager.clearAllMapElements()
    }

    override fun onLocationUpdate(location: LatLng, visualManager: VisualElementManager) {
        super.onLocationUpdate(location, visualManager)

        val isBeforeTripStart = TripOrderStatus.isBeforeTripStart(currentStatus.orderStatus)
        val isLocationServiceOn = LocationMonitor.isLocationReady.value

        // 绘制当前位置到起点的虚线
        if (isBeforeTripStart && isLocationServiceOn) {
            // Without a start marker there is nothing to connect to, so the dashed line is left as
            // it was.
            val startMarker = visualManager.getMarker(VisualMarkers.StartPoint.id) ?: return
            val startPosition = startMarker.position
            visualManager.addOrUpdateDashedPolyline(
                id = VisualMarkers.PassengerPolyLine.id,
                points = listOf(location, startPosition)
            )
        }
    }

    companion object {
        private const val TAG = "ScopedTripVisualState"
    }
}
