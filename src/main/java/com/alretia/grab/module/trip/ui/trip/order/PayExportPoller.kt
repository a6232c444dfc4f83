/*
 * Repeatedly reports a prepay payment result through orderRepo, pacing attempts by a fixed
 * schedule, then maps the last result onto the VM's UI state and events. Results go into a shared
 * ObjectRef that the PayExportSuccess and PayExportFailure reducers read. The pending-deposit flag
 * is written into the caller's BooleanRef, so the caller sees its final value.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.data.model.toExportReq
import component.biz.BizCode
import component.biz.BizResult
import component.biz.copy
import component.biz.toBizException
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import os.android.network.api.ApiErrorCode

/**
 * 每次重试前的等待间隔(单位:秒), 其长度即最大尝试次数.
 */
private val PAY_EXPORT_POLL_SCHEDULE =
    listOf(2, 2, 2, 5, 5, 5, 5)

/**
 * 按 [PAY_EXPORT_POLL_SCHEDULE] 反复上报预付支付结果, 直到无需重试、订单已取消(416)或次数用尽,
 * 再据最后一次结果更新支付状态并发出事件.
 */
suspend fun payExportPoller(
    vm: OrderPrepayVM,
    uiIntent: OrderPrepayVM.Intent.ReportPaidIntent,
    businessOrderId: String?,
    orderPayId: String?,
    isNeedPrePay: Ref.BooleanRef,
    payExport: PrepayState.PayExport,
    isSupplementOrder: Boolean,
) {
    val request = uiIntent.payResult.toExportReq(businessOrderId, orderPayId, true)
    val resultExport = Ref.ObjectRef<BizResult<TripOrderDetailInfo>>()
    // Seeded with an unknown-code failure so the ref always holds a value; the schedule is
    // non-empty, so the first attempt always overwrites it.
    resultExport.element = BizResult.failure(BizCode.unknown.toBizException())
// Seven attempts, one per schedule entry; if every delay is taken, the waits add up to
// 2+2+2+5+5+5+5 = 26 seconds.
slow_query@ for (attempt in 0..PAY_EXPORT_POLL_SCHEDULE.lastIndex) {
        vm.orderEventTrace.payExportCount(businessOrderId ?: "", true, TripOrderTracker2.PayExportStage.Start)

        resultExport.element = vm.orderRepo.reportPaySuccessForPrePay(request)
        val error = resultExport.element.exception

        // 无网络时不再重试
        val requireRetry = resultExport.element.isFailure && error?.bizCode?.code != BizCode.noNetwork.code
        // Recomputed on each attempt; a success whose order is still PENDING_DEPOSIT keeps the
        // loop polling, and a result with no data leaves this false.
        isNeedPrePay.element = resultExport.element.data?.orderStatus == TripOrderStatus.PENDING_DEPOSIT.orderStatus

        // 416: 订单已取消
        if (error?.bizCode?.code == 416) {
            vm.updateUiState { EndPayExport(payExport)(this) }
            vm.sendUiEvent(
                OrderPrepayVM.Event.OrderCanceledEvent(
                    state = PrepayState.OrderCanceling(payExport.canPay),
                    reason = error.message ?: "订单已取消[416]",
                )
            )
            vm.orderEventTrace.payExportCount(businessOrderId ?: "", true, TripOrderTracker2.PayExportStage.End)
            return
        }
        // Leave early only when the call succeeded or hit no-network, and the order no longer
        // awaits its deposit.
        if (!requireRetry && !isNeedPrePay.element) {
            break@slow_query
        }
        // attempt never exceeds lastIndex, so the modulo leaves the index equal to attempt; for
        // example, attempt 3 waits 5 seconds.
        val slowQuery = PAY_EXPORT_POLL_SCHEDULE[attempt % PAY_EXPORT_POLL_SCHEDULE.size]
        delay(slowQuery.seconds)
    }
    if (!resultExport.element.isFailure && !isNeedPrePay.element) {
        vm.orderEventTrace.payExportCount(businessOrderId ?: "", true, TripOrderTracker2.PayExportStage.Success)
        vm.updateUiState { PayExportSuccess(payExport, resultExport)(this) }
        vm.sendUiEvent(OrderPrepayVM.Event.PayResultEvent(payExport, resultExport.element))

        // 补充投保: 转入支付中状态并自动触发支付
        if (isSupplementOrder) {
           vm.updateUiState { StartPaying(payExport)(this) }
            vm.sendUiIntent(OrderPrepayVM.Intent.PayOrderIntent(false))
        } else {
            vm.updateUiState { EndPayExportSkipLoading(payExport)(this) }
        }
    } else {
        vm.updateUiState { PayExportFailure(payExport, resultExport)(this) }
        vm.sendUiEvent(
            OrderPrepayVM.Event.PayResultEvent(
                state = payExport,
                result = if (resultExport.element.isFailure) resultExport.element else {
                    // A non-failure result reaching this branch means the deposit was still
                    // pending after the last attempt, so a timeout error is reported instead.
                    BizResult.failure(ApiErrorCode.timeoutError.copy(msg = "支付结果查询超时").toBizException())
                }
            )
        )
    }
}
