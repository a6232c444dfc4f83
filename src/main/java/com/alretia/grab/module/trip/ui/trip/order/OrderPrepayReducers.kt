/*
 * The state steps that OrderPrepayVM names inside updateUiState { }, each handed to the reducer
 * class of this package that does that step.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.libcommon.bean.UnpaidPayInfo
import com.alretia.grab.module.trip.data.model.CreateOrderRideResponse
import com.alretia.grab.module.trip.data.model.RefreshOrderBean
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.OrderPrepayState
import com.alretia.lib_network.data.AnnouncementInfo
import component.biz.BizResult
import kotlin.jvm.internal.Ref

internal val OrderPrepayState.clearState get() = ClearPayingState(this)
internal val OrderPrepayState.showCreatingLoading get() = ShowLoadingResetState(this)
internal fun OrderPrepayState.setPaying(paying: PrepayState.Paying) = SetPaying(paying)(this)
internal fun OrderPrepayState.showLoadingState(paying: PrepayState.Paying) = ShowLoadingState(paying)(this)
internal fun OrderPrepayState.hideLoadingWithFailure(paying: PrepayState.Paying, result: BizResult<RefreshOrderBean>) =
    HideLoadingWithFailure(paying, result)(this)
internal val OrderPrepayState.resetPrepayToIdle get() = ResetPrepayToIdle(this)
internal fun OrderPrepayState.setRepayState(repay: PrepayState.Paying) = SetRepayState(repay)(this)
internal fun OrderPrepayState.failPaying(paying: PrepayState.Paying, result: BizResult<RefreshOrderBean>) =
    FailPaying(paying, result)(this)
internal val OrderPrepayState.resetPrepayToIdleAfterFail get() = ResetPrepayToIdleAfterFail(this)
internal fun OrderPrepayState.showOrderCanceling(canceling: PrepayState.OrderCanceling) =
    ShowLoadingSetOrderCanceling(Ref.ObjectRef<PrepayState.OrderCanceling>().apply { element = canceling })(this)
internal fun OrderPrepayState.hideLoadingWithCancelFailure(canceling: PrepayState.OrderCanceling, result: BizResult<Any>) =
    HideLoadingSetCancelFailure(Ref.ObjectRef<PrepayState.OrderCanceling>().apply { element = canceling }, result)(this)
internal val OrderPrepayState.cancelSucceeded get() = HideLoadingSetNoneState(this)
internal val OrderPrepayState.showUnpayQueryLoading get() = ShowLoadingResetPrepay(this)
internal val OrderPrepayState.unpayQueryFailed get() = HideLoadingResetPrepay(this)
internal val OrderPrepayState.waitPayQueryFailed get() = HideLoadingResetPrepay2(this)
internal fun OrderPrepayState.showPaidOrderProcessing(waitPayOrder: CreateOrderRideResponse) = SetPayingState(waitPayOrder)(this)
internal fun OrderPrepayState.paidOrderCheckFailed(waitPayOrder: CreateOrderRideResponse, unpayOrder: UnpaidPayInfo) =
    SetCanPayState(waitPayOrder, unpayOrder)(this)
internal fun OrderPrepayState.setPayFailure(payFailure: PrepayState.PayFailure) = SetPayFailure(payFailure)(this)
internal fun OrderPrepayState.showPayExportLoading(payExport: PrepayState.PayExport) = ShowPayExportLoading(payExport)(this)

/* The states CreateOrderFlow sets: each stop of the checks hides the loading. */
internal val OrderPaidState: (CreateOrderRideResponse) -> (OrderPrepayState) -> OrderPrepayState = { HideLoadingSetCanPayState(it) }
internal val NoPoiStartState: (OrderPrepayState) -> OrderPrepayState = HideLoadingResetState
internal val NoPoiEndState: (OrderPrepayState) -> OrderPrepayState = HideLoadingResetState2
internal val NoCarServiceState: (OrderPrepayState) -> OrderPrepayState = HideLoadingResetState3
internal val NoEstimationState: (OrderPrepayState) -> OrderPrepayState = HideLoadingResetState4
internal val EstimationExpiredState: (OrderPrepayState) -> OrderPrepayState = HideLoadingResetState5
internal val NoContactMobileState: (OrderPrepayState) -> OrderPrepayState = HideLoadingResetState6
internal val NoMatchingEstimationState: (OrderPrepayState) -> OrderPrepayState = HideLoadingResetState7
internal val NoticeFailureState: (OrderPrepayState) -> OrderPrepayState = HideLoadingResetState8
internal fun AnnouncementState(noticeData: AnnouncementInfo): (OrderPrepayState) -> OrderPrepayState = HideLoadingSetSuspensionNotice(noticeData)
internal fun CanPayState(canPay: PrepayState.CanPay): (OrderPrepayState) -> OrderPrepayState = HideLoadingSetCanPay(canPay)
