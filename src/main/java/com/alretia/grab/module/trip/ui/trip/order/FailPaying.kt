/*
 * Reducer that hides loading and moves the given Paying state to failure via toPayFailure, built
 * from the result's exception or, when that is null, an unknown-code exception, so a failure value
 * always exists.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.data.model.RefreshOrderBean
import component.biz.BizCode
import component.biz.BizResult
import component.biz.toBizException
import kotlin.jvm.functions.Function1

/** 隐藏加载并将支付中状态转为失败态, 结果中无异常时以未知错误代替. */
class FailPaying(
    private val paying: PrepayState.Paying,
    private val result: BizResult<RefreshOrderBean>,
) : Function1<OrderPrepayVM.OrderPrepayState, OrderPrepayVM.OrderPrepayState> {
    override fun invoke(oldState: OrderPrepayVM.OrderPrepayState) = oldState.copy(
        loadingState = oldState.loadingState.hide(),
        prePayState = paying.toPayFailure(
            BizResult.failure(result.exception ?: BizCode.unknown.toBizException())
        ),
    )
}
