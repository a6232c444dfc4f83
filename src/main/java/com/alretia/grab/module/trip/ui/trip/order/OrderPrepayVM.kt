/*
 * Runs the trip-order prepay flow as an MVI view model. Every UI intent passes through
 * onHereDispatcherUiIntent to one handler. The handler reads the current prePayState, derives the
 * next PrepayState from it, stores it with updateUiState and sends one-shot Events to the screen.
 * Each handler accepts only certain states and otherwise logs and returns, so intents take effect
 * only in the order those states allow. Server work runs in viewModelScope through the order
 * repository and the Huawei IAP repository, and checkUnpayOrder can feed its own ReportPaidIntent
 * back into the dispatcher.
 */
package com.alretia.grab.module.trip.ui.trip.order

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.storage.MmkvStore
import app.toast.showLongToast
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.data.model.CreateOrderRideResponse
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.data.model.WaitOrderPayRequest
import com.alretia.grab.module.trip.data.order.CancelOrderOption
import com.alretia.grab.module.trip.data.order.TripOrderRepository
import com.alretia.lib_network.api.CommonApi
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.util.LogUtil
import com.alretia.pay.data.hw.HwPayRepositoryImpl
import com.alretia.pay.data.hw.obtainPayOrderId
import com.alretia.pay.data.hw.toJson
import component.biz.BizResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import xml.ui.loading.LoadingState

/**
 * The generic parameters bind the base view model to the three nested types below, so each handler
 * matches on this file's own state, event and intent classes.
 */
class OrderPrepayVM :
    MviViewModel<OrderPrepayVM.OrderPrepayState, OrderPrepayVM.Intent, OrderPrepayVM.Event>() {

    companion object {
        /**
         * Every LogUtil call here uses this tag, so log lines written to file carry this string
         * rather than the class name.
         */
        const val TAG = "TripOrderPayVM"
    }

    private val database by lazy { DatabaseProvider() }

    /**
     * Created on first use; within this class only checkUnpayOrder queries it, looking for an IAP
     * purchase that was completed but not yet reported.
     */
    private val hwPayRepo by lazy {
        HwPayRepositoryImpl()
    }
    internal val noticeApi: CommonApi by lazy {
        CommonApiProvider()
    }
    internal val orderEventTrace: TripOrderTracker2 by lazy {
        NewPrepayStateProvider()
    }
    /**
     * Every server call in this view model goes through this repository: cancelling, refreshing
     * and querying the wait-pay order, loading trip detail and listing exception orders.
     */
    internal val orderRepo: TripOrderRepository by lazy {
        OrderRepositoryProvider()
    }

    //本地记录的"不再提醒"截止时间之前
    private fun isInDoNotRemindPeriod(): Boolean {
        val doNotRemindUntil = MmkvStore.mv.decodeLong("do_not_remind_until")
        return System.currentTimeMillis() < doNotRemindUntil
    }

    //<editor-fold desc="接口"

    data class OrderPrepayState(
        val loadingState: LoadingState = LoadingState.create(false),
        /**
         * 是否已经检查了未支付订单信息
         */
        val checkedUnpayOrder: Boolean = false,
        /**
         * 预支付状态迭代
         */
        val prePayState: PrepayState = PrepayState.NoneState,
        val payEnabled: Boolean = false,
    ) : UiState {
        /**
         * Hand-written so log lines print the three fields under the short name State.
         */
        override fun toString(): String {
            return "State(loadingState=$loadingState, checkedUnpayOrder=$checkedUnpayOrder, prePayState=$prePayState)"
        }
    }

    /**
     * Each subtype maps to one branch of onHereDispatcherUiIntent, which matches this sealed
     * interface exhaustively, so a new subtype needs a new branch there.
     */
    sealed interface Intent : UiIntent {
        object ResetIntent :
            Intent

        /**
         * The activity is passed on to hwPayRepo.queryPaidOrder; it lives only in this intent
         * object, never in the stored state.
         */
        data class CheckUnpayOrderIntent(
            val businessOrderId: String,
            val activity: FragmentActivity
        ) : Intent {
            override fun toString(): String {
                return "CheckUnpayOrder(businessOrderId=$businessOrderId, activity=$activity)"
            }
        }

        /**
         * All four trip inputs are nullable and both checks default to true; the whole intent is
         * handed to createOrderInBackground, and MobileRegionCodeNoMatchEvent can carry it back to
         * the screen.
         */
        data class CreateOrderIntent(
            /**
             * 主页已经选择的产品服务
             * */
            val selectedCarService: GrabCarServices?,
            val estimationData: EstimationResponseData?,
            /**
             * 上车点
             */
            val pickUpPoint: Itinerary?,
            /**
             * 下车站点
             */
            val getOffPoint: Itinerary?,
            val checkContactMobile: Boolean = true,
            val checkMobileRegionCode: Boolean = true,
        ) : Intent {
            override fun toString(): String {
                return "CreateOrder(selectedCarService=$selectedCarService, estimationData=$estimationData, pickUpPoint=$pickUpPoint, getOffPoint=$getOffPoint, checkContactMobile=$checkContactMobile, checkMobileRegionCode=$checkMobileRegionCode)"
            }
        }

        /**
         * With isRepay false the handler switches straight to Paying, while true first refreshes
         * the pending payment with the server; needCheckPayEnv is only forwarded inside
         * StartPayEvent.
         */
        data class PayOrderIntent(
            val needCheckPayEnv: Boolean = true,
            val isRepay: Boolean = false,
        ) : Intent {
            override fun toString(): String {
                return "PayOrder(needCheckPayEnv=$needCheckPayEnv, isRepay=$isRepay)"
            }
        }

        /**
         * A plain class, so two instances compare by identity; toString serialises the purchase
         * with toJson and wraps it as {payResult:<json>,}.
         */
        class ReportPaidIntent(
            val payResult: PurchaseResultInfo
        ) : Intent {
            override fun toString(): String {
                val content = "payResult:${payResult.toJson()},"
                return "{$content}"
            }
        }

        data class PayFailureIntent(
            val payResult: BizResult<Any>,
        ) : Intent {
            override fun toString(): String {
                return "PayFailure(payResult=$payResult)"
            }
        }

        object CancelOrderIntent : Intent {
            override fun toString(): String {
                return "CancelOrder"
            }
        }
    }

    /**
     * One-shot signals sent through sendUiEvent, apart from OrderPrepayState, which holds what the
     * screen redraws from.
     */
    sealed interface Event : UiEvent {
        data class EstimationDataExceptionEvent(
            val isExpires: Boolean
        ) : Event {
            override fun toString(): String {
                return "EstimationDataException(isExpires=$isExpires)"
            }
        }

        /**
         * 创建订单过程出错
         */
        data class CreateFailureEvent(
            val result: BizResult<CreateOrderRideResponse>
        ) : Event {
            override fun toString(): String {
                return "CreateFailure(result=$result)"
            }
        }

        data class CreateSuccessEvent(
            val data: CreateOrderRideResponse
        ) : Event {
            override fun toString(): String {
                return "CreateSuccess(data=$data)"
            }
        }

        data class PoiExceptionEvent(
            val isUpPoi: Boolean
        ) : Event {
            override fun toString(): String {
                return "PoiException(isUpPoi=$isUpPoi)"
            }
        }

        data class MobileRegionCodeNoMatchEvent(
            val intent: Intent.CreateOrderIntent,
            val mobile: String,
            val currentRegionCode: String,
            val selfRegionCode: String,
        ) : Event {
            override fun toString(): String {
                return "MobileRegionCodeNoMatch(intent=$intent, mobile=$mobile, currentRegionCode=$currentRegionCode, selfRegionCode=$selfRegionCode)"
            }
        }

        data object NoChoiceCarServiceEvent : Event {
            override fun toString(): String {
                return "NoChoiceCarService"
            }
        }

        data object NoContactMobileEvent : Event {
            override fun toString(): String {
                return "NoContactMobile"
            }
        }

        /**
         * 启动支付 结合状态【支付中】实现表达
         */
        data class StartPayEvent(
            val paying: PrepayState.Paying,
            val needCheckPayEnv: Boolean
        ) : Event {
            override fun toString(): String {
                return "StartPay(paying=$paying, needCheckPayEnv=$needCheckPayEnv)"
            }
        }

        /**
         * 上报支付数据
         */
        data class PayResultEvent(
            val state: PrepayState.PayExport,
            val result: BizResult<TripOrderDetailInfo>
        ) : Event {
            override fun toString(): String {
                return "{result:$result,state:$state}"
            }
        }

        /**
         * Sent by payOrder when a repay check finds the trip already created and the detail query
         * succeeds, so no second payment is started.
         */
        data class OrderPayedEvent(
            val orderDetail: TripOrderDetailInfo
        ) : Event {
            override fun toString(): String {
                return "OrderPayed(orderDetail=$orderDetail)"
            }
        }

        /**
         * Sent after a successful cancel and also when a repay refresh finds the order canceled or
         * without payResp; reason carries a different message for each case.
         */
        data class OrderCanceledEvent(
            val state: PrepayState.OrderCanceling,
            val reason: String,
        ) : Event {
            override fun toString(): String {
                return "OrderCanceled(state=$state, reason=$reason)"
            }
        }
    }


//</editor-fold>

    override fun initState(): OrderPrepayState {
        // Starts with loading off, the unpaid-order check not yet run and prePayState at
        // NoneState.
        return OrderPrepayState()
    }

    //更新界面状态
    override fun updateUiState(block: OrderPrepayState.() -> OrderPrepayState) {
        super.updateUiState(block)
    }

    //region 意图分发
    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        // Every intent is logged to file before dispatch, which is where the custom toString
        // overrides above appear.
        LogUtil.d(TAG, "onHereDispatcherUiIntent uiIntent:$uiIntent", writeToFile = true)
        when (uiIntent) {
            is Intent.CancelOrderIntent -> cancelOrder()
            is Intent.CheckUnpayOrderIntent -> checkUnpayOrder(uiIntent)
            is Intent.CreateOrderIntent -> createOrder(uiIntent)
            is Intent.PayOrderIntent -> payOrder(uiIntent)
            is Intent.ReportPaidIntent -> reportPaid(uiIntent)
            is Intent.PayFailureIntent -> payFailure(uiIntent)
            // ResetIntent is matched by equality rather than with is, because it is a single
            // object.
            Intent.ResetIntent -> {
                updateUiState { clearState }
            }
        }
    }
    //endregion

    //region UI指令实现
    //region 创建订单
    //根据用户选择的车型信息
    private fun createOrder(uiIntent: Intent.CreateOrderIntent) {
        // The creating-loading state is set before the creation work is called;
        // createOrderInBackground receives this view model and the untouched intent.
        viewModelScope.launch {
            updateUiState { showCreatingLoading }
            withContext(EmptyCoroutineContext) {
                createOrderFlow(uiIntent)
            }
        }

    }

    //endregion

    //region 支付订单
    private fun payOrder(uiIntent: Intent.PayOrderIntent) {
        // Only CanPay, OrderCancelFailure and PayFailure can become Paying. Any other state,
        // including a Paying already under way, is logged and ignored, so a second pay intent
        // cannot start a second payment.
        val prePayState = uiState.value.prePayState
        val paying = when (prePayState) {
            is PrepayState.CanPay -> {
                prePayState.toPaying()
            }

            is PrepayState.OrderCancelFailure -> {
                prePayState.toPaying()
            }

            is PrepayState.PayFailure -> {
                prePayState.toPaying()
            }

            else -> {
                LogUtil.e(TAG, "该状态无法支付 state:${prePayState}", writeToFile = true)
                return
            }
        }
        // A first payment needs no server round trip: the state becomes Paying and StartPayEvent
        // asks the screen to launch payment with that same paying object.
        if (!uiIntent.isRepay) {
            updateUiState { setPaying(paying) }
            sendUiEvent(Event.StartPayEvent(paying, uiIntent.needCheckPayEnv))
            return
        }
        viewModelScope.launch {
            updateUiState { showLoadingState(paying) }
            val orderId = paying.canPay.order.businessOrderId
            // When the order has no payOrder, the refresh request is sent with an empty pay order
            // id.
            val payOrderId = paying.canPay.order.payOrder?.orderId ?: ""
            val orderState =
                orderRepo.refreshWaitOrderPay(WaitOrderPayRequest(orderId, payOrderId))
            val resp = orderState.data
            // A failed call and a successful call with no body are handled the same way: loading
            // is hidden and the refresh result is kept with the paying state.
            if (orderState.isFailure || resp == null) {
                updateUiState { hideLoadingWithFailure(paying, orderState) }
                return@launch
            }
            // A missing orderStatus is mapped as -1 before the status lookup.
            val orderStatus = TripOrderStatus.realValuesOf(resp.orderStatus ?: -1)
            val payResp = resp.payResp
            // A canceled order, or one returned without payResp, cannot be paid again. The state
            // returns to idle, and the event wraps the old CanPay in an OrderCanceling so the
            // screen knows which order ended.
            if (TripOrderStatus.isCanceled(orderStatus.orderStatus) || payResp == null) {
                //回退到新的状态
                updateUiState { resetPrepayToIdle }
                //取消
                sendUiEvent(
                    Event.OrderCanceledEvent(
                        PrepayState.OrderCanceling(paying.canPay),
                        "订单超时，已取消，请重新呼叫"
                    )
                )
                return@launch
            }
            // The trip is not created yet, so the fresh payResp is folded into a repaying state
            // and payment restarts from it.
            if (!TripOrderStatus.isCreatedTrip(orderStatus.orderStatus)) {
                //重新支付
                val repaying =
                    paying.toRepaying(payResp)
                updateUiState { setRepayState(repaying) }
                sendUiEvent(Event.StartPayEvent(repaying, uiIntent.needCheckPayEnv))
                return@launch
            }
            //行程已经创建，纠正订单数据
            val detailResp =
                orderRepo.queryTripOrderDetail(orderId )
            // Here the trip already exists, so the detail fetch replaces local order data instead
            // of charging again.
            val orderDetail = detailResp.data
            if (detailResp.isFailure || orderDetail == null) {
                updateUiState{ failPaying(paying, orderState) }

                return@launch
            }
            sendUiEvent(Event.OrderPayedEvent(orderDetail))
            updateUiState { resetPrepayToIdleAfterFail }
        }
    }

    //endregion

    //region 订单取消逻辑
    private fun cancelOrder() {
        // Cancel is allowed from CanPay, Paying, PayFailure and OrderCancelFailure. The order id
        // comes from the CanPay each state holds, and each branch assigns orderId exactly once
        // before the coroutine reads it.
        val prePayState = uiState.value.prePayState
        val orderId: String
        val orderCanceling = when (prePayState) {
            is PrepayState.CanPay -> {
                val canceling = prePayState.toOrderCanceling()
                orderId = prePayState.order.businessOrderId
                canceling
            }
            is PrepayState.Paying -> {
                val canceling = prePayState.toOrderCanceling()
                orderId = prePayState.canPay.order.businessOrderId
                canceling
            }
            is PrepayState.PayFailure -> {
                val canceling = prePayState.toOrderCanceling()
                orderId = prePayState.canPay.order.businessOrderId
                canceling
            }
            is PrepayState.OrderCancelFailure -> {
                val canceling = prePayState.toOrderCanceling()
                orderId = prePayState.canPay.order.businessOrderId
                canceling
            }
            else -> {
                LogUtil.e(TAG, "该状态不能取消 state:$prePayState", writeToFile = true)
                return
            }
        }
        viewModelScope.launch {
            updateUiState { showOrderCanceling(orderCanceling) }
            val result = orderRepo.cancelTripOrder(
                CancelOrderOption.notNeedConfirm(orderId)
            )
            //416 视为已取消
            if (result.isFailure && result.exception?.bizCode?.code != 416) {
                // Reached only for a real failure. A failure with bizCode 416 skips this and takes
                // the success path, while a failure whose exception or bizCode is null compares
                // null with 416 and so lands here.
                updateUiState { hideLoadingWithCancelFailure(orderCanceling, result) }
                return@launch
            }
            updateUiState { cancelSucceeded }
            sendUiEvent(Event.OrderCanceledEvent(orderCanceling, "订单已取消"))
        }
    }

    //endregion

    //region 支付未上报检查
    private fun checkUnpayOrder(uiIntent: Intent.CheckUnpayOrderIntent) {
        // A repeated check intent is ignored once checkedUnpayOrder is true in state.
        if (uiState.value.checkedUnpayOrder) {
            LogUtil.d(TAG, "已检查过未支付订单", writeToFile = true)
            return
        }
        viewModelScope.launch {
            updateUiState { showUnpayQueryLoading }
            val resp = orderRepo.queryExceptionTripOrderList()
            if (resp.isFailure) {
                updateUiState { unpayQueryFailed }
                return@launch
            }
            // A null or empty exception list ends the check with the loading hidden; only the
            // first listed order is examined.
            val unpayOrder = resp.data?.firstOrNull() ?: return@launch updateUiState { unpayQueryFailed }
            //查询未支付订单信息
            val orderStatus = orderRepo.queryWaitPayOrder(
                WaitOrderPayRequest(uiIntent.businessOrderId, unpayOrder.orderId)
            )
            if (orderStatus.isFailure) {
                updateUiState { waitPayQueryFailed }
                return@launch
            }
            val waitOrderPay = orderStatus.data ?: return@launch updateUiState { waitPayQueryFailed }
            //查询是否已支付，华为订单
            val hwPaidQuery = hwPayRepo.queryPaidOrder(
                uiIntent.activity, waitOrderPay.payOrder?.orderId ?: "", waitOrderPay.priceType
            )
            val hwPaid = hwPaidQuery.data
            // A purchase found in IAP is reported through the dispatcher as a ReportPaidIntent, so
            // reportPaid's own state checks still apply to it.
            if (hwPaidQuery.isSuccess && hwPaid != null) {
                showLongToast("您有已支付订单未处理，正在为您处理，请稍后")
                updateUiState { showPaidOrderProcessing(waitOrderPay) }
                sendUiIntent(Intent.ReportPaidIntent(hwPaid))
                return@launch
            } else {
                // Both a failed IAP query and a successful one with no purchase end up here.
                updateUiState { paidOrderCheckFailed(waitOrderPay, unpayOrder) }
            }
        }
    }

    //endregion
    private fun payFailure(intent: Intent.PayFailureIntent) {
        // A failure is recorded only while Paying or already in PayFailure; a repeated failure
        // builds a new PayFailure holding the latest result.
        val prePayState = uiState.value.prePayState
        val payFailure = when (prePayState) {
            is PrepayState.Paying -> prePayState.toPayFailure(intent.payResult)
            is PrepayState.PayFailure -> prePayState.toPayFailure(intent.payResult)
            else -> {
                LogUtil.e(TAG, "该状态不能处理支付失败，state:$prePayState", writeToFile = true)
                return
            }
        }
        updateUiState { setPayFailure(payFailure) }
    }

    private fun reportPaid(uiIntent: Intent.ReportPaidIntent) {
        val prePayState = uiState.value.prePayState
        // From Paying or PayFailure the purchase comes from the intent, while a retry from
        // PayExportFailure reuses the purchase already held in that state and ignores the intent's
        // payResult.
        val payExport = when (prePayState) {
            is PrepayState.Paying -> prePayState.toPayExport(uiIntent.payResult)
            is PrepayState.PayFailure -> prePayState.toPayExport(uiIntent.payResult)
            is PrepayState.PayExportFailure -> prePayState.toPayExport()
            else -> {
                LogUtil.e(TAG, "该状态不能上报支付，state：$prePayState", writeToFile = true)
                return
            }
        }
        updateUiState { showPayExportLoading(payExport) }
        //是否是补单
        val isSupplementOrder = payExport.isSupplementOrder
        // For a supplement order the poller gets a null order id; otherwise it gets the business
        // order id of the CanPay carried by the export state.
        val orderId = if (!isSupplementOrder) {
            payExport.canPay.order.businessOrderId
        } else null

        // The pay order id is taken from the purchase result, not from the server's order record.
        val payOrderId = payExport.payResult.obtainPayOrderId()
        var orderState = true
        // Export polling runs inside viewModelScope and receives this view model, the ids worked
        // out above and the export state just stored.
        viewModelScope.launch {
            payExportPoller(
                this@OrderPrepayVM, uiIntent, orderId, payOrderId,
                Ref.BooleanRef().apply { element = orderState }, payExport, isSupplementOrder,
            )
        }

    }

    //endregion

}
