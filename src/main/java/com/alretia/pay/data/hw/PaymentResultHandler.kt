/*
 * Turns the activity result of a pay flow into a final UI state and a single event on HwPayVM.
 * invoke parses the returned intent data through vm.payRepo and then picks success, cancel or
 * failure. When the data is missing, or the product is already owned, it first asks the repository
 * for a paid order through queryPaidOrder. In every branch, a reducer hides loading and sets the
 * pay state to idle before the event is sent. The iapPayState passed in must be StartPayState,
 * because each event casts it.
 */
package com.alretia.pay.data.hw

import com.alretia.libbase.util.LogUtil
import component.biz.BizCode
import component.biz.BizResult
import component.biz.copy
import component.biz.toBizException

internal class PaymentResultHandler(
    private val intent: HwPayVM.Intent.ParsePayResultIntent,
    private val vm: HwPayVM,
    private val iapPayState: HwPayVM.IapPayState,
    private val payOrder: PayOrderRequest
) {

    /**
     * Suspends while parsing and querying, and returns right after the first branch that sends an
     * event.
     */
    suspend operator fun invoke() {
        val data = intent.activityResult.data
        val payResult = if (data != null) {
            vm.payRepo.parsePayIntentResult(
                activity = intent.activity,
                intent = data,
                orderId = payOrder.payOrderId,
                priceType = payOrder.hwPriceType,
            )
        } else {
            LogUtil.e(TAG, "收到支付结果，但没有返回数据; state:${vm.uiState} intent:$intent", writeToFile = true)

            // Even without data, a paid order found in the repository still ends the flow as
            // success or restore. Otherwise the flow falls through to a failure built from
            // BizCode.emptyData.
            if (queryPaidOrder(vm, intent, payOrder, iapPayState)) {
                return
            }

            vm.updateUiState(HideLoadingToIdleOnUnknown)
            vm.sendUiEvent(
                HwPayVM.Event.PayFailureEvent(
                    iapPayState as HwPayVM.IapPayState.StartPayState,
                    BizResult.failure(BizCode.emptyData.copy(msg = "Iap没有返回支付结果").toBizException())
                )
            )
            return
        }
        val resultInfo = payResult.data
        // Success needs both a non-failure result and non-null data. A non-failure result with
        // null data reaches the failure path below.
        if (!payResult.isFailure && resultInfo != null) {
            vm.updateUiState(HideLoadingToIdleOnSuccess)
            vm.sendUiEvent(HwPayVM.Event.PaySuccessEvent(iapPayState as HwPayVM.IapPayState.StartPayState, resultInfo))
            return
        }
        val bizCode = payResult.exception?.bizCode?.code
        if (bizCode != null && bizCode == PayError.cancelPay.code) {
            vm.updateUiState(HideLoadingToIdleOnCancel)
            vm.sendUiEvent(HwPayVM.Event.PayCancelEvent)
            return
        }
        // An owned product triggers a search for a paid order. If none is found, the owned product
        // is reported as the parsed failure.
        if (bizCode != null && bizCode == PayError.ownedProduct.code) {
            if (queryPaidOrder(vm, intent, payOrder, iapPayState)) {
                return
            }
        }
        vm.updateUiState(HideLoadingToIdleOnFailure)
        vm.sendUiEvent(
            HwPayVM.Event.PayFailureEvent(
                iapPayState as HwPayVM.IapPayState.StartPayState, payResult
            )
        )

    }

    /**
     * @return 是否进行了下一步
     */
    private suspend fun queryPaidOrder(
        vm: HwPayVM, intent: HwPayVM.Intent.ParsePayResultIntent, payOrder: PayOrderRequest,
        iapPayState: HwPayVM.IapPayState
    ): Boolean {
        val restorePayResult = vm.payRepo.queryPaidOrder(intent.activity, payOrder.hwPriceType)

        // The entry that getPurchaseResultInfo returns for index 0 decides the outcome. If it is
        // null, the method returns false and the caller reports the failure itself.
        val purchaseResult = getPurchaseResultInfo(restorePayResult.data, 0)
        val payOrderId = purchaseResult?.obtainPayOrderId()

        LogUtil.d(TAG, "payOrderId：$payOrderId", writeToFile = true)
        // For example, pending id A with found id A gives PaySuccessEvent, while found id B gives
        // HasPaidOrderEvent.
        if (purchaseResult != null && payOrderId == payOrder.payOrderId) {
            //当前已拥有订单是正在支付的订单，直接完成
            LogUtil.d(TAG, "当前已拥有订单是正在支付的订单，直接完成", writeToFile = true)
            vm.updateUiState(HideLoadingToIdleOnPaidOrder)
            vm.sendUiEvent(HwPayVM.Event.PaySuccessEvent(iapPayState as HwPayVM.IapPayState.StartPayState, purchaseResult))
            return true
        } else if (purchaseResult != null) {
            //当前已拥有订单不是正在支付的订单，先补单，再支付
            LogUtil.d(TAG, "当前已拥有订单不是正在支付的订单，先补单，再支付", writeToFile = true)
            vm.updateUiState(HideLoadingToIdleOnRestoreDone)
            vm.sendUiEvent(
                HwPayVM.Event.HasPaidOrderEvent(
                    iapPayState as HwPayVM.IapPayState.StartPayState,
                    purchaseResult,
                )
            )
            return true
        } else {
            return false
        }
    }

    private companion object {
        /**
         * This tag is shared by every log call here, and each of those calls also writes to file.
         */
        private const val TAG = "HwPayViewModel"
    }
}
