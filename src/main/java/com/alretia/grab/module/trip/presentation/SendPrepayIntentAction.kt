/*
 * No-argument callback that sends CancelOrderIntent to the activity's order prepay view model each
 * time it is invoked.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import kotlin.jvm.functions.Function0

internal class SendPrepayIntentAction(
    private val activity: TripActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.CancelOrderIntent)
    }
}
