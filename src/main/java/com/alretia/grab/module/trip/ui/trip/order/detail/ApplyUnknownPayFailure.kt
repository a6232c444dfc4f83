/*
 * Reducer for a failed Repay. It hides loading and sets state to a new PayFailure, keeping canPay
 * from the intent's payFailure and carrying the error of the given result.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import com.alretia.grab.module.trip.data.model.RefreshOrderBean
import component.biz.BizCode
import component.biz.BizResult
import component.biz.toBizException

/**
 * 重新支付失败
 */
private class ApplyUnknownPayFailure(
    private val uiIntent: OrderSupplementPayVM.Intent.Repay,
    private val result: BizResult<RefreshOrderBean>
) : (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {
    /**
     * A null result.exception is replaced by BizCode.unknown.toBizException(), so the failure
     * built here always holds an exception.
     */
    override fun invoke(it: OrderSupplementPayVM.State): OrderSupplementPayVM.State =
        it.copy(
            loadingState = it.loadingState.hide(),
            payState = SupplementPayState.PayFailure(
                canPay = uiIntent.payFailure.canPay,
                result = BizResult.failure<RefreshOrderBean>(
                    result.exception ?: BizCode.unknown.toBizException()
                )
            )
        )
}
