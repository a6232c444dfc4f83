/*
 * Reducer that ends a loading phase with a failure: in one copy it hides loading and turns the
 * given Paying state into a PayFailure built from the refresh result.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.data.model.RefreshOrderBean
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState
import component.biz.BizCode
import component.biz.BizResult
import component.biz.toBizException

internal class HideLoadingWithFailure(
    private val paying: PrepayState.Paying,
    private val result: BizResult<RefreshOrderBean>
) : (OrderPrepayState) -> OrderPrepayState {
    /**
     * The result is always wrapped as BizResult.failure; if it carries no exception,
     * BizCode.unknown converted to an exception is used, so even a successful result yields a
     * PayFailure.
     */
    override fun invoke(it: OrderPrepayState): OrderPrepayState = it.copy(
        loadingState = it.loadingState.hide(),
        prePayState = paying
            .toPayFailure(BizResult.failure(result.exception ?: BizCode.unknown.toBizException()))
    )
}
