/*
 * Reducer that hides loading and sets the prepay state to payExport.toPayExportFailure of the
 * referenced result; the ObjectRef is read when invoke runs, not at construction, so it applies
 * whatever result the ref holds then.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import component.biz.BizResult
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/** 隐藏加载并写入支付结果查询的失败态. */
class PayExportFailure(
    private val payExport: PrepayState.PayExport,
    private val resultExport: Ref.ObjectRef<BizResult<TripOrderDetailInfo>>,
) : Function1<OrderPrepayVM.OrderPrepayState, OrderPrepayVM.OrderPrepayState> {
    override fun invoke(oldState: OrderPrepayVM.OrderPrepayState) =
        oldState.copy(
            loadingState = oldState.loadingState.hide(),
            prePayState = payExport.toPayExportFailure(resultExport.element),
        )
}
