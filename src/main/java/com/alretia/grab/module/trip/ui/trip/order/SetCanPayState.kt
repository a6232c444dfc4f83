/*
 * Reducer that hides the loading indicator, enables paying, and sets prepayState to a CanPay for
 * the given order and unpaid info.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.libcommon.bean.UnpaidPayInfo
import com.alretia.grab.module.trip.data.model.CreateOrderRideResponse
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState

internal class SetCanPayState(private val waitPayOrder: CreateOrderRideResponse, private val unpayOrder: UnpaidPayInfo) :
    (OrderPrepayState) -> OrderPrepayState {
    override fun invoke(state: OrderPrepayState) = state.copy(
        loadingState = state.loadingState.hide(),
        payEnabled = true,
        prePayState = PrepayState.CanPay(waitPayOrder, PrepayType.unpayOrder, unpayOrder)
    )
}
