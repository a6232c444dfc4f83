/*
 * A callback that asks HwPayVM to query the payment result for a failed order, using that order's
 * ID and price type. The stored payState must be a PayFailure. When payOrder is null, an empty
 * order ID is sent.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.ui.trip.order.detail.SupplementPayState
import com.alretia.pay.data.hw.HwPayVM

internal class StartHwPayAction(
    private val fragment: TripCompleteFragment,
    private val payState: SupplementPayState
) : () -> Unit {
    override fun invoke() {
        fragment.hwPayVM.sendUiIntent(
            HwPayVM.Intent.QueryPayResultIntent(
                fragment.requireActivity(),
                (payState as SupplementPayState.PayFailure).canPay.order.payOrder?.orderId ?: "",
                payState.canPay.order.priceType
            )
        )
    }
}
