/*
 * Runs the supplementary-payment flow for a trip order as an MVI view model. Intents arrive
 * through onHereDispatcherUiIntent, and each handler reads the current payState and moves it one
 * step through a state machine: None or CanPay, then Paying, then PayFailure or a pay-success
 * state, then ExportPaid, ending in ExportPaidSuccess or ExportPaidFailure. Handlers emit Events
 * when the UI must act, and some chain to others by sending intents back, such as StartPay, or
 * PaySuccess when Huawei IAP reports an already-paid purchase. Network work runs in
 * viewModelScope, and the reporting coroutine is kept in jobExportPaid so that a later intent can
 * cancel it.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.toast.showLongToast
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.data.model.WaitOrderPayRequest
import com.alretia.grab.module.trip.data.model.toExportReq
import com.alretia.grab.module.trip.data.order.TripOrderRepository
import com.alretia.grab.module.trip.ui.trip.order.TripOrderTracker2
import com.alretia.libbase.util.LogUtil
import com.alretia.pay.data.hw.HwPayRepositoryImpl
import com.alretia.pay.data.hw.obtainPayOrderId
import com.alretia.pay.data.hw.toJson
import component.biz.BizCode
import component.biz.BizResult
import component.biz.toBizException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import os.android.network.api.onFailureShowToast
import xml.ui.loading.LoadingState

class OrderSupplementPayVM: MviViewModel<OrderSupplementPayVM.State,OrderSupplementPayVM.Intent,OrderSupplementPayVM.Event>() {

    companion object {
        const val TAG = "OrderSupplementPayVM"
    }

    /**
     * One TripOrderRepository, created on first use, for the exception-order, wait-pay, refresh,
     * report and order-detail calls.
     */
    private val orderRepo by lazy { TripOrderRepository() }
    private val hwPayRepo by lazy { HwPayRepositoryImpl() }

    /**
     * Holds the reporting coroutine started by paySuccess so that orderSupplementPaySuccess can
     * cancel it once the payment is already known to be complete.
     */
    private var jobExportPaid: Job? = null

    /**
     * Records a start stage before every report attempt and a success stage once a report
     * succeeds.
     */
    private val orderEventTrace: TripOrderTracker2 by lazy { TripOrderTracker2() }

    /**
     * 补缴费用的UI状态
     * */
    data class State(
        /**加载状态*/
        val loadingState:LoadingState = LoadingState.create().hide(),
        /**
         * 订单补缴流程状态
         * */
        val payState:SupplementPayState = SupplementPayState.None
    ):UiState


    /**
     * 补缴费用相关的Event事件
     *
     * */
    sealed interface Event :UiEvent{

        /**
         * 去支付
         * */
        data class GoPay(
            val paying: SupplementPayState.Paying
        ):Event


        /***
         * 上报支付结果成功
         * */
        data class ReportPaidSuccess(
            val success: SupplementPayState.ExportPaidSuccess
        ):Event


        /***
         * 上报支付结果失败
         * */
        data class ReportPaidFailure(
            val failure:SupplementPayState.ExportPaidFailure
        ):Event
    }

    sealed interface Intent :UiIntent{


        /**
         * 启动支付
         * */
        object StartPay :Intent


        /**
         * 补缴
         * */
        data class SupplementPay(val activity: FragmentActivity):Intent


        /**
         * 重新支付
         * */
        data class Repay(val activity: FragmentActivity,val payFailure:SupplementPayState.PayFailure):Intent


        /**
         * 华为支付成功结果
         * */
        data class PaySuccess(val payResult:PurchaseResultInfo):Intent{

            /**
             * Overridden so that the intent log in onHereDispatcherUiIntent prints the purchase
             * result through toJson instead of the default data class string.
             */
            override fun toString(): String {
                return "{\"payResult\":\"${payResult.toJson()}\"}"
            }

        }


        /**
         *  华为支付失败
         * */
        data class PayFailure(val payResult:BizResult<Any>):Intent

        /**
         * 补缴完成订单费用，成功处理
         * */
        data class OrderSupplementPaySuccess(val orderDetail: TripOrderDetailInfo):Intent
    }



    /***
     * 订单补缴费用已经完成（已经上报支付结果成功）
     * */
    private fun orderSupplementPaySuccess(v: Intent.OrderSupplementPaySuccess){
        // The incoming order detail is what the success state carries, so this intent can finish
        // the flow without the reporting coroutine's own detail query.
        val cp = uiState.value.payState
        /**
         * 可能的情况：1，支付失败状态，重置状态
         * 2，正在上报支付结果到我们的服务端或者上报失败，cp 是 Export Paid 状态，也可能是 Export Paid Failure 状态
         * */
        when(cp){

            /**
             * 1 支付失败状态，重置正常状态
             * */
            is SupplementPayState.PayFailure -> updateUiState {
                // Any state other than PayFailure, ExportPaid or ExportPaidFailure reaches the
                // else branch and is left unchanged.
                copy(payState = SupplementPayState.None)
            }


            is SupplementPayState.ExportPaid, is SupplementPayState.ExportPaidFailure ->{
                /**
                 * 2 上报中取消上报，把状态转移到 Export Paid Success
                 * */
                val exportPaidSuccess = when(cp){
                    is SupplementPayState.ExportPaidFailure -> SupplementPayState.ExportPaidSuccess(cp.paySuccess, v.orderDetail)
                    is SupplementPayState.ExportPaid -> cp.toExportPaidSuccess(v.orderDetail)
                    else ->return
                }

                /***
                 * 修改支付流程的状态,上报的流程完成
                 * */
                updateUiState {
                    // The success state is written before jobExportPaid is cancelled. If the
                    // coroutine is suspended in its retry delay, cancelling it stops it before it
                    // writes its own success or failure state over this one.
                    copy(payState = exportPaidSuccess)
                }

                /**
                 * 取消上报的Coroutines
                 * */
                jobExportPaid?.cancel()

                /**
                 * 更新支付上报流程完成状态
                 * */
                updateUiState {
                    // Repeats the success state and also hides the loading indicator, which the
                    // reporting coroutine would otherwise have hidden.
                    copy(loadingState = loadingState.hide(), payState = exportPaidSuccess)
                }

            }


            else ->{
                // This covers None, CanPay and Paying, plus any pay-success state that the
                // reporting coroutine has not yet moved to ExportPaid. The intent is logged and
                // dropped.
                LogUtil.e(TAG,"该状态不支持补款成功,$cp", isSave = true)
                return
            }

        }

    }


    /**
     * 华为支付 支付失败
     * */
    private fun payFailure(v:Intent.PayFailure){
        val cp = uiState.value.payState
        // A failure that arrives while already in PayFailure replaces it with a new failure built
        // from the latest result, so the state always holds the most recent error.
        val payFailure = when(cp){
            is SupplementPayState.Paying -> cp.toPayFailure(v.payResult)
            is SupplementPayState.PayFailure ->cp.toPayFailure(v.payResult)

            else ->{
                // Failures in any other state, for example during reporting, are logged and
                // ignored, so they cannot overwrite a later stage.
                LogUtil.e(TAG,"payFailure 调用异常，$cp 不支持", isSave = true)
                return
            }
        }

        updateUiState {
            copy(payState = payFailure)
        }

    }


    /**
     * 华为支付成功
     * */
    private fun paySuccess(v:Intent.PaySuccess){
        val cp = uiState.value.payState
        // ExportPaidFailure is accepted here, so sending PaySuccess again after a failed report
        // restarts the whole reporting coroutine with the same purchase.
        val paySuccess = when(cp){

            is SupplementPayState.Paying -> cp.toPaySuccess(v.payResult)

            is SupplementPayState.PayFailure ->cp.toPaySuccess(v.payResult)

            is SupplementPayState.ExportPaidFailure -> cp.toPaySuccess(v.payResult)

            else ->{
                LogUtil.e(TAG,"paySuccess 调用异常，$cp 不支持", isSave = true)
                return
            }
        }

        //服务端上报需要的支付单号
        val payOrderId = v.payResult.obtainPayOrderId()

        // Taken from the converted pay-success state rather than from the intent. It decides
        // whether the order-detail query is skipped and whether the flow goes back to StartPay at
        // the end.
        val isSupplementOrder = paySuccess.isSupplementOrder


        val businessOrderId = paySuccess.getBusinessOrderId()

        LogUtil.d(TAG,"isSupplementOrder:$isSupplementOrder,businessOrderId:$businessOrderId", isSave = true)

        // The pay-success state is visible only briefly, because the launched coroutine replaces
        // it with ExportPaid as its first step.
        updateUiState {
            copy(payState = paySuccess)
        }


        //上报服务端

        val exportPaid = paySuccess.toExportPaid()

        // Runs the report first and then the order-detail query. Each uses the same delay list,
        // and both results must be present for the report to count as successful.
        jobExportPaid = viewModelScope.launch {

            updateUiState {
                copy(payState = exportPaid)
            }

            /**
             * 上报以及获取订单详情的重试间隔（秒）
             * */
            val retries = listOf(2,2,2,5,5,5,5)

            /**
             * 上报结果
             * */
            var exportPaidResult: BizResult<Any> = BizResult.failure(BizCode.unknown.toBizException())

            /**
             * 订单详情
             * */
            var orderDetail:BizResult<TripOrderDetailInfo>? = null



            // Built once and reused unchanged for every retry attempt.
            val request = v
                .payResult
                .toExportReq(
                    businessOrderId = businessOrderId,
                    payOrderId = payOrderId,
                    isPrepay = false
                )


            // Allows up to seven attempts. Example: a server error on attempts one to three waits
            // 2 s, 2 s and 2 s, then a success on attempt four breaks out. If all seven fail, the
            // total wait is 2+2+2+5+5+5+5 = 26 s, and the last failure stays in exportPaidResult.
            for (i in retries.indices){

                orderEventTrace.payExportCount(
                    businessOrderId.orEmpty(),
                    fromActivity = false,
                    TripOrderTracker2.PayExportStage.Start,
                )
                exportPaidResult = orderRepo.reportPaySuccessForSupplementPay(request)

                //失败且不是未能连接网络时，等待后重试
                if(exportPaidResult.isFailure && exportPaidResult.exception?.bizCode?.code != BizCode.noNetwork.code){
                    // A noNetwork failure skips this branch and reaches the break, so the loop
                    // gives up at once when the device is offline. Any other failure waits for
                    // this attempt's delay and tries again.
                    delay(retries[i].toDuration(DurationUnit.SECONDS))
                    continue
                }

                if(exportPaidResult.isSuccess){
                    //上报成功
                    orderEventTrace.payExportCount(
                        businessOrderId.orEmpty(),
                        fromActivity = false,
                        TripOrderTracker2.PayExportStage.Success,
                    )
                }
                // Both a success and a noNetwork failure end the loop here.
                break
            }


            //获取订单的详情
            for (i in retries.indices){

                // For a supplement order whose report failed, the query is skipped, so orderDetail stays null.
                if(isSupplementOrder && exportPaidResult.isFailure){
                    //补缴订单上报失败时不去查询
                    break
                }

                // Uses the same retry rule as the report loop. The ride's own order is queried: a
                // supplement payment has no businessOrderId.
                orderDetail = orderRepo.queryTripOrderDetail(paySuccess.canPay.order.businessOrderId)

                //失败且不是未能连接网络时，等待后重试
                if(orderDetail.isFailure && orderDetail.exception?.bizCode?.code != BizCode.noNetwork.code){
                    delay(retries[i].toDuration(DurationUnit.SECONDS))
                    continue
                }
                break
            }


            /**
             * 订单详情
             * */
            val orderDetailInfo = orderDetail?.data

            /**
             * 当前业务上报的流程结果失败或者获取到的订单详情为空
             * */
            if(exportPaidResult.isFailure || orderDetailInfo == null){
                /**
                 * 已经付款了，但是上报失败或者没有获取到订单详情，认为上报失败
                 * */

                val failure = exportPaid.toExportPaidFailure(
                    exportPaidResult,
                )

                // The failure state keeps the last report result. loadingState is not changed on
                // this path.
                updateUiState {
                    copy(payState = failure)
                }

                // Tells the UI that the payment was taken but the report or the detail query did
                // not succeed. A later PaySuccess or OrderSupplementPaySuccess can continue from
                // this state.
                sendUiEvent(
                    Event.ReportPaidFailure(failure)
                )

                return@launch
            }


            // The success state carries the fetched order detail, which the UI receives through
            // ReportPaidSuccess.
            val ex = exportPaid.toExportPaidSuccess(orderDetailInfo)


            /**
             * 更新为上报成功状态
             * */
            updateUiState {
                copy(payState = ex)
            }


             /**
             * 上报支付流程成功,通知界面
             * */
            sendUiEvent(
                Event.ReportPaidSuccess(
                    success = ex,
                )
            )


            // For a supplement order, the state goes back to the CanPay held by the pay-success
            // state and StartPay is queued. startPay then turns it into Paying and emits GoPay
            // again.
            if(paySuccess.isSupplementOrder){
                /**
                 * 补缴订单上报成功自动补缴
                 * */
                updateUiState {
                    copy(payState = paySuccess.canPay)
                }

                sendUiIntent(
                    Intent.StartPay
                )

                return@launch
            }

            /**
             * 上报支付结果已经完成，不需要再去执行
             * 这里结束状态
             * */
            updateUiState {
                // This is the end of the normal flow: the loading indicator is hidden and the
                // success state is kept.
                copy(loadingState = loadingState.hide(), payState = ex)
            }

        }

    }


    /**
     * 重新支付
     * */
    private fun repay(v: Intent.Repay){
        // Shows loading first. Every return path below hides it again, except the queued intents,
        // which run afterwards.
        viewModelScope.launch {

            updateUiState {
                copy(loadingState = LoadingState.create())
            }


            // The ids come from the CanPay stored inside the PayFailure, so a retry targets the
            // same order and payment order.
            val order = v.payFailure.canPay.order
            val businessOrderId = order.businessOrderId
            val payOrderId = order.payOrder?.orderId


            /**
             * 查询是否有已支付但还未处理的订单
             * */
            val queryPaidOrder = hwPayRepo.queryPaidOrder(
                activity = v.activity,
                orderId = payOrderId.orEmpty(),
                priceType = order.priceType
            )

            val paidResp = queryPaidOrder.data

            // Success with data means Huawei still holds a paid purchase for this payment order.
            // It is handed to paySuccess as if it had just succeeded, and paySuccess accepts the
            // Paying state set here.
            if(queryPaidOrder.isSuccess && paidResp != null){
                /**
                 * 用户已经支付订单还没处理，按支付成功处理
                 * */
                LogUtil.d(TAG,"repay 您有已支付订单未处理，正在为您处理，请稍后", isSave = true)

                showLongToast("您有已支付订单未处理，正在为您处理，请稍后")

                //已经支付，更新支付状态
                updateUiState {
                    copy(loadingState = loadingState.hide(), payState = v.payFailure.toPaying())
                }

                //按支付成功处理，开始上报

                sendUiIntent(
                    Intent.PaySuccess(
                        paidResp
                    )
                )

                return@launch
            }


            /**
             * 重新获取支付参数再次支付
             * */

            //获取支付参数
            val waitOrderRes  = orderRepo.refreshWaitOrderPay(
                request = WaitOrderPayRequest(
                    businessOrderId,
                    payOrderId.orEmpty()
                )
            )

            val checkData = waitOrderRes.data
            val payResp = checkData?.payResp
            // If the refresh fails or returns no data, the flow stays in a PayFailure built from
            // this result, so the user can retry again.
            if (waitOrderRes.isFailure || checkData == null){
                /**
                 * 刷新失败或者没有数据
                 * */
                LogUtil.d(TAG,"repay 不存在未支付订单", isSave = true)

                waitOrderRes.onFailureShowToast()

                updateUiState {
                    copy(loadingState = loadingState.hide(), payState = v.payFailure.toPayFailure(waitOrderRes))
                }

                return@launch
            }

            //订单状态已经超过待补缴时转入空闲状态

            val orderState = TripOrderStatus.realValuesOf(
                checkData.orderStatus ?: -1
            )

            /**
             * 已经是其他状态了，不需要去支付了，需要恢复状态
             * */
            if(orderState.orderStatus > TripOrderStatus.PENDING_SUPPLEMENTARY_PAYMENT.orderStatus){

                // A status number above PENDING_SUPPLEMENTARY_PAYMENT means the order no longer
                // needs this payment, so the flow resets to None instead of paying. A missing
                // status is passed to realValuesOf as -1.
                updateUiState {
                    copy(loadingState = loadingState.hide(), payState = SupplementPayState.None)
                }

                return@launch
            }

            // The order is still payable but has no payment parameters, so it is treated like a
            // failed refresh and kept in PayFailure.
            if(payResp == null){
                /**
                 * 没有支付参数
                 * */
                LogUtil.d(TAG,"repay 不存在未支付订单", isSave = true)

                waitOrderRes.onFailureShowToast()

                updateUiState {
                    copy(loadingState = loadingState.hide(), payState = v.payFailure.toPayFailure(waitOrderRes))
                }
                return@launch
            }


            // Fresh parameters replace the old ones before StartPay moves the state to Paying.
            val canPay = SupplementPayState.CanPay(
                payResp,
            )

            /**
             * 可以支付了
             * */
            updateUiState {
                copy(loadingState = loadingState.hide(), payState = canPay)
            }

            //去支付
            sendUiIntent(
                Intent.StartPay
            )



        }
    }


    /**
     * 启动支付
     * */
    private fun startPay(){

        // Only PayFailure and CanPay can start a payment. This keeps a second StartPay from
        // re-emitting GoPay while a payment is already in progress.
        val cp = uiState.value.payState

        val paying = when(cp){

            //华为支付失败， 引导用户重新支付状态
             is SupplementPayState.PayFailure ->{
                 cp.toPaying()
             }

            is SupplementPayState.CanPay -> {
                cp.toPaying()
            }

            else ->{
                LogUtil.e(TAG,"该状态不支持支付，$cp", isSave = true)
                return
            }

        }

        // The Paying state must be set before GoPay is sent, because paySuccess and payFailure
        // only accept results in Paying or a later state.
        updateUiState {
            copy(payState = paying)
        }

        // Hands the Paying state, including its payment data, to the UI so it can launch the
        // purchase.
        sendUiEvent(
            Event.GoPay(
                paying = paying,
            ),
        )


    }

    /**
     * 通过订单信息，对订单进行补缴操作
     * */
    private  fun supplementPay(v: Intent.SupplementPay){

        // On any failure or empty result, only the loading indicator is hidden and payState is
        // left unchanged.
        viewModelScope.launch {

            updateUiState {
                copy(loadingState = LoadingState.create())
            }


            /**
             * 获取异常账单，可以获取的账单需要判断当前获取的账单是否需要去支付，或者重新支付,或者以及取消了，账单不需要继续补缴
             * */
            val exceptionOrder = orderRepo.queryExceptionTripOrderList()

            // A failed exception-order query shows the error toast and stops the flow without
            // starting a payment.
            if(exceptionOrder.isFailure){

                /**
                 * 获取异常账单失败
                 * */
                exceptionOrder.onFailureShowToast()

                updateUiState {
                    copy(loadingState = loadingState.hide())
                }

                return@launch
            }

            //需要预先支付的订单信息，

            val orderPreInfo = exceptionOrder.data?.firstOrNull()

            // Only the first exception order is handled. A null or empty list ends the flow
            // quietly, with just a log entry.
            if(orderPreInfo == null){
                LogUtil.d(TAG,"supplementPay 不存在未支付订单", isSave = true)

                updateUiState {
                    copy(loadingState = loadingState.hide())
                }

                return@launch
            }

            //查询待支付订单

            val waitOrderPay = orderRepo.queryWaitPayOrder(
                WaitOrderPayRequest(
                    businessOrderId = orderPreInfo.businessOrderId,
                    orderId = orderPreInfo.orderId
                )
            )

            /**
             * 获取待支付订单详情失败
             * */
            if(waitOrderPay.isFailure){
                waitOrderPay.onFailureShowToast()

                updateUiState {
                    copy(loadingState = loadingState.hide())
                }

                return@launch
            }


            // Even a successful wait-pay query may return no data, which also ends the flow
            // without paying.
            val waitData = waitOrderPay.data
            if(waitData == null){
                LogUtil.d(TAG,"supplementPay 不存在待未支付订单", isSave = true)

                updateUiState {
                    copy(loadingState = loadingState.hide())
                }

                return@launch
            }


            /**
             * 查询该支付单是否已经支付
             * */
            val orderId = waitData.payOrder?.orderId.orEmpty()

            // Checks with Huawei IAP whether this payment order was already paid, so the user is
            // not charged twice. A missing payment order id is sent as an empty string.
            val queryPaidOrder = hwPayRepo.queryPaidOrder(
                activity = v.activity,
                priceType = waitData.priceType,
                orderId = orderId
            )


            val paidInfo = queryPaidOrder.data
            // As in repay, a paid but unprocessed purchase skips payment: the state becomes
            // Paying, built from CanPay, so paySuccess accepts it, and reporting starts.
            if(queryPaidOrder.isSuccess && paidInfo != null){

                LogUtil.d(TAG,"supplementPay 您有已支付订单未处理，正在为您处理，请稍后", isSave = true)

                showLongToast("您有已支付订单未处理，正在为您处理，请稍后")

                //已经支付，更新支付状态
                updateUiState {
                    copy(loadingState = loadingState.hide(), payState = SupplementPayState.CanPay(waitData).toPaying())
                }


                //按支付成功处理，开始上报

                sendUiIntent(
                    Intent.PaySuccess(
                        paidInfo
                    )
                )

               return@launch
            }


            /**
             * 还未支付的状态，不管从哪里来都需要支付
             * */
            val canPay = SupplementPayState.CanPay(
                waitData,
            )


            // No paid purchase exists, so the order is made payable, and the queued StartPay emits
            // GoPay.
            updateUiState {
                copy(loadingState = loadingState.hide(), payState = canPay)
            }

            //去支付
            sendUiIntent(
                Intent.StartPay
            )

        }

    }



    /**
     * The flow starts with loading hidden and payState None, so only SupplementPay or Repay can
     * start it.
     */
    override fun initState() = State()




    /**
     * Every intent is logged before dispatch, including those that handlers send to themselves.
     * The when is exhaustive over the sealed Intent, so a new intent type must be routed here.
     */
    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        LogUtil.d(TAG,"onHereDispatcherUiIntent uiIntent:$uiIntent", isSave = true)
        when(uiIntent){

            is Intent.SupplementPay -> supplementPay(uiIntent)

            is Intent.Repay -> repay(uiIntent)

            is Intent.StartPay -> startPay()

            is Intent.PaySuccess -> paySuccess(uiIntent)

            is Intent.PayFailure -> payFailure(uiIntent)

            is Intent.OrderSupplementPaySuccess -> orderSupplementPaySuccess(uiIntent)

        }
    }
}
