/*
 * No-argument callback that sends a PayOrderIntent with isRepay set to true to the activity's order
 * prepay view model.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import kotlin.jvm.functions.Function0

internal class SendPrepayCancelAction(
    private val activity: TripActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.PayOrderIntent(isRepay = true))
    }
}
