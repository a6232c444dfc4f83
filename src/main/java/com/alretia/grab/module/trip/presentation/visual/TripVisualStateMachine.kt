/*
 * Holds one visual state per order status and tracks which one is active. changeState runs onExit
 * on the old state and onEnter on the new one only when the state object changes, then always
 * renders and refits the route, so repeated calls with the same status just refresh the picture.
 * Location and camera events go only to the active state, and nothing happens while none is
 * active.
 */
package com.alretia.grab.module.trip.presentation.visual

import android.content.Context
import android.widget.FrameLayout
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.module.trip.data.model.TripOrderStatus

class TripVisualStateMachine(
    context: Context, huaweiMap: HuaweiMap, container: FrameLayout
) {

    private val stateMap = mutableMapOf<TripOrderStatus, ITripVisualState>()
    private var currentState: ITripVisualState? = null

    private val visualManager = VisualElementManager(
        context = context,
        map = huaweiMap,
        layout = container
    )

    fun register(state: ITripVisualState) {
        stateMap[state.currentStatus] = state
    }

    fun changeState(status: TripOrderStatus, context: TripRenderContext) {

        // 未注册的状态直接忽略
        val nextState = stateMap[status] ?: return

        // If the state hasn't changed, just re-render the current one
        if (currentState !== nextState) {
            currentState?.onExit(visualManager)
            currentState = nextState
            currentState?.onEnter(context, visualManager)
        }

        currentState?.render(context, visualManager)
        // Refits with a fixed bottom sheet height of 680, the same value that adaptRoute uses by
        // default.
        currentState?.adaptRoute(visualManager, 680)
    }

    fun onLocationUpdate(location: LatLng) {
        currentState?.onLocationUpdate(location, visualManager)
    }

    fun onCameraUpdate() {
        currentState?.onCameraUpdate(visualManager)
    }

    fun adaptRoute(bottomSheetHeight: Int = 680) {
        currentState?.adaptRoute(visualManager, bottomSheetHeight)
    }

    fun clear() {
        currentState?.onExit(visualManager)
        currentState = null
    }

}
