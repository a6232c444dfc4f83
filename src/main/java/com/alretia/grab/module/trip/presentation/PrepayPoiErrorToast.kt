/*
 * Shows a short toast whose text depends on isUpPoi: the pick-up point when true, the drop-off
 * point otherwise.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import app.toast.showShortToast

/** 上车点或下车点 POI 异常时的 toast 提示 */
internal fun prepayPoiErrorToast(event: OrderPrepayVM.Event.PoiExceptionEvent) {
    showShortToast(if (event.isUpPoi) "上车点异常，请重新选择后，再次呼叫" else "下车点异常，请重新选择后，再次呼叫")
}
