/*
 * Reducer that hides the loading indicator and sets prepayState to a suspension notice wrapping
 * the given announcement data.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState
import com.alretia.lib_network.data.AnnouncementInfo

internal class HideLoadingSetSuspensionNotice(private val data: AnnouncementInfo) : (OrderPrepayState) -> OrderPrepayState {
    override fun invoke(state: OrderPrepayState) = state.copy(
        loadingState = state.loadingState.hide(),
        prePayState = PrepayState.SuspensionNotice(data)
    )
}
