/*
 * Reducer for a failed Repay. It hides loading and sets state to a new PayFailure, reusing canPay
 * from the intent's earlier payFailure and wrapping the error of the given result.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import com.alretia.grab.module.trip.data.model.RefreshOrderBean
import component.biz.BizCode
import component.biz.BizResult
import component.biz.toBizException

/**
 * 重新支付未知异常
 */
private class ApplyUnknownFailure(
    private val uiIntent: OrderSupplementPayVM.Intent.Repay,
    private val result: BizResult<RefreshOrderBean>
) : (OrderSupplementPayVM.State) -> OrderSupplementPayVM.State {
    /**
     * If result.exception is null, the code falls back to BizCode.unknown.toBizException(), so
     * BizResult.failure always gets an exception.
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
