/*
 * Reducer that hides loading and sets the prepay state to payExport.toPayExportSuccess of the
 * referenced result; element is read at invoke time, so the ref's value when the reducer runs is
 * what gets applied.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import component.biz.BizResult
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/** 支付结果查询成功后将 [PrepayState.PayExport] 转为带结果的成功态并隐藏加载. */
class PayExportSuccess(
    private val payExport: PrepayState.PayExport,
    private val resultExport: Ref.ObjectRef<BizResult<TripOrderDetailInfo>>,
) : Function1<OrderPrepayVM.OrderPrepayState, OrderPrepayVM.OrderPrepayState> {
    override fun invoke(oldState: OrderPrepayVM.OrderPrepayState) =
        oldState.copy(
            loadingState = oldState.loadingState.hide(),
            prePayState = payExport.toPayExportSuccess(resultExport.element),
        )
}
