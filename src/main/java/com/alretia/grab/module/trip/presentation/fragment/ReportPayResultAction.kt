/*
 * A callback that reports a payment success to the supplement-pay view model by forwarding the
 * payResult held inside an ExportPaidFailure state. Any other payState type makes the cast throw.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.ui.trip.order.detail.OrderSupplementPayVM
import com.alretia.grab.module.trip.ui.trip.order.detail.SupplementPayState

internal class ReportPayResultAction(
    private val fragment: TripCompleteFragment,
    private val payState: SupplementPayState
) : () -> Unit {
    override fun invoke() {
        fragment.orderSupplementPayVM.sendUiIntent(
            OrderSupplementPayVM.Intent.PaySuccess(
                (payState as SupplementPayState.ExportPaidFailure).paySuccess.payResult
            )
        )
    }
}
