/*
 * A callback that asks the supplement-pay view model to retry payment, passing the current
 * activity and the failure state. The stored payState must be a PayFailure, or the cast throws
 * ClassCastException.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.ui.trip.order.detail.OrderSupplementPayVM
import com.alretia.grab.module.trip.ui.trip.order.detail.SupplementPayState

internal class StartPayAction(
    private val fragment: TripCompleteFragment,
    private val payState: SupplementPayState
) : () -> Unit {
    override fun invoke() {
        fragment.orderSupplementPayVM.sendUiIntent(
            OrderSupplementPayVM.Intent.Repay(
                fragment.requireActivity(),
                (payState as SupplementPayState.PayFailure)
            )
        )
    }
}
