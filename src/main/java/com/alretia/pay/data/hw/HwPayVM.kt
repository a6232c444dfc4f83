/*
 * Runs a Huawei in-app purchase flow as an MVI view model. Each intent is routed to a handler that
 * launches a coroutine, calls the shared repository, moves iapPayState through its sealed states
 * and emits one-shot events for the UI. The UI reacts to those events by opening the login screen
 * or the cashier. Results from those screens come back through the launchers registered at the
 * bottom of the class, and the UI must send them on as ParseLoginResultIntent or
 * ParsePayResultIntent. Those two intents are handled only while the state is InLoginState or
 * StartPayState, and every finished flow leaves the state at IdlePayState with loading off.
 */
package com.alretia.pay.data.hw

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.alretia.libbase.util.LogUtil
import component.biz.BizResult
import kotlinx.coroutines.launch
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import xml.ui.loading.LoadingState

/**
 * 华为应用内支付
 */
class HwPayVM : MviViewModel<HwPayVM.State, HwPayVM.Intent, HwPayVM.Event>() {

    companion object {
        const val TAG = "HwPayViewModel"
    }

    /**
     * Created lazily on the first handler call and shared by all handlers, so every flow uses the
     * same repository instance.
     */
    internal val payRepo by lazy { HwPayRepositoryImpl() }

    /**
     * Only logs the current state, which shows whether a flow was left waiting in InLogin or
     * StartPay when the screen paused.
     */
    fun onPause() {
        LogUtil.d(TAG, "onPause: ${uiState.value}", force = true)
    }

    fun onResume() {
        LogUtil.d(TAG, "onResume: ${uiState.value}", force = true)
    }

    /**
     * 初始化状态
     */
    override fun initState() = State.defaultState()

    /**
     * 分发用户意图事件
     */
    override fun onHereDispatcherUiIntent(uiIntent: Intent) {

        // Routes each intent to one private handler; the handlers do their work inside
        // viewModelScope, so this call returns before the repository answers.
        when (uiIntent) {
            is Intent.CheckPayEnvIntent -> {
                onCheckPayEnv(uiIntent)
            }

            is Intent.ParseLoginResultIntent -> {
                onParseLoginResult(uiIntent)
            }

            is Intent.ParsePayResultIntent -> {
                onParsePayResult(uiIntent)
            }

            is Intent.StartPayIntent -> {
                onStartPay(uiIntent)
            }

            is Intent.QueryPayResultIntent -> {
                onQueryPayResult(uiIntent)
            }
        }
    }

    /**
     * 检测华为支付环境
     */
    private fun onCheckPayEnv(uiIntent: Intent.CheckPayEnvIntent) {
        val source = uiIntent.source
        // The state moves to CheckingPayEnv with loading on before the repository is asked, and
        // the source is kept so later states and events can carry it back.
        viewModelScope.launch {
            updateUiState {
                copy(loadingState = LoadingState.create(true), iapPayState = IapPayState.CheckingPayEnvState(source))
            }
            val checkSupportResult = payRepo.checkPayEnv(uiIntent.activity)
            // 判断用户环境未登录，需要跳转到登录界面处理
            if (checkSupportResult.isFailure) {
                // A non-null intent means the failure can be resolved by logging in; null means
                // some other environment problem, which is reported as PayEnvException.
                val errorIntent = payRepo.parsePayEnvException(checkSupportResult)
                if (errorIntent != null) {
                    // 等待登录跳转结果
                    updateUiState {
                        // InLogin stores the source because onParseLoginResult reads it from this
                        // state to finish the check.
                        copy(loadingState = LoadingState.create(false), iapPayState = IapPayState.InLoginState(source))
                    }
                    sendUiEvent(Event.NeedLoginEvent(errorIntent))
                    return@launch
                }
                updateUiState {
                    copy(loadingState = LoadingState.create(false), iapPayState = IapPayState.IdlePayState)
                }
                sendUiEvent(Event.PayEnvExceptionEvent(checkSupportResult))
                // 这种是环境异常
                return@launch
            }
            // PayEnvReady is published and then replaced by IdlePayState, so the state never stays
            // at PayEnvReady; the PayEnvReady event is what hands the source to the UI.
            updateUiState {
                copy(loadingState = LoadingState.create(false), iapPayState = IapPayState.PayEnvReadyState(source))
            }
            updateUiState { copy(iapPayState = IapPayState.IdlePayState) }
            sendUiEvent(Event.PayEnvReadyEvent(source))
        }
    }

    /**
     * 解析登录跳转数据；用户强制去登录走的回调
     */
    private fun onParseLoginResult(uiIntent: Intent.ParseLoginResultIntent) {
        // 当前非登录状态，不需要处理回调
        val currentState = uiState.value.iapPayState
        // Drops any login result that arrives outside InLogin, such as a repeated callback or one
        // arriving after the flow was reset.
        if (currentState !is IapPayState.InLoginState) {
            LogUtil.d(TAG, "当前状态不需要解析登录结果，$uiIntent", force = true)
            return
        }
        viewModelScope.launch {
            // The login ActivityResult itself is not read; the environment is simply checked
            // again. A second failure is reported as PayEnvException and does not prompt for login
            // again.
            val result = payRepo.checkPayEnv(uiIntent.activity)
            if (result.isFailure) {
                updateUiState {
                    copy(loadingState = LoadingState.create(false), iapPayState = IapPayState.IdlePayState)
                }
                sendUiEvent(Event.PayEnvExceptionEvent(result))
                return@launch
            }
            // The source comes from the InLogin state captured before the coroutine started, not
            // from the intent.
            updateUiState {
                copy(
                    loadingState = LoadingState.create(false),
                    iapPayState = IapPayState.PayEnvReadyState(currentState.source),
                )
            }
            updateUiState { copy(iapPayState = IapPayState.IdlePayState) }
            sendUiEvent(Event.PayEnvReadyEvent(currentState.source))
        }
    }

    /**
     * 解析支付跳转结果
     *
     */
    private fun onParsePayResult(uiIntent: Intent.ParsePayResultIntent) {
        // 接收支付回调结果，在支付处理状态下
        val currentState = uiState.value.iapPayState
        // A pay result is only parsed while a StartPay state is current; otherwise it is logged as
        // an error and ignored.
        if (currentState !is IapPayState.StartPayState) {
            LogUtil.e(TAG, "当前状态不需要解析支付结果，$uiIntent", force = true)
            return
        }
        // The order is taken before the coroutine runs; PaymentResultHandler resets the state to
        // IdlePayState with loading off before it sends the success, cancel or failure event.
        val payOrder = currentState.payOrder
        viewModelScope.launch {
            PaymentResultHandler(uiIntent, this@HwPayVM, currentState, payOrder)()
        }
    }

    /**
     * Only toggles loading and never reads or changes iapPayState, so a query can run whatever
     * state the pay flow is in.
     */
    private fun onQueryPayResult(uiIntent: Intent.QueryPayResultIntent) {
        viewModelScope.launch {
            updateUiState { copy(loadingState = LoadingState.create(true)) }
            val result = payRepo.queryPaidOrder(uiIntent.activity, uiIntent.orderPayId, uiIntent.priceType)
            updateUiState { copy(loadingState = LoadingState.create(false)) }
            // The original intent is echoed in the event so the receiver can match the result to
            // its order id and price type.
            sendUiEvent(Event.QueryPayResultEvent(uiIntent, result, uiIntent.source))
        }
    }

    /**
     * 开始支付，跳转收银台
     */
    private fun onStartPay(uiIntent: Intent.StartPayIntent) {
        val payOrder = uiIntent.payOrder
        // Built once so that the same instance is stored in the state and passed in a PayFailure
        // event.
        val startPayState = IapPayState.StartPayState(payOrder = uiIntent.payOrder, source = uiIntent.source)
        viewModelScope.launch {
            updateUiState { copy(iapPayState = startPayState, loadingState = LoadingState.create(true)) }
            val result = payRepo.createPayIntent(uiIntent.activity, payOrder.req)
            val newIntent = result.data as android.content.Intent?
            if (result.isFailure || newIntent == null) {
                updateUiState {
                    copy(iapPayState = IapPayState.IdlePayState, loadingState = LoadingState.create(false))
                }
                sendUiEvent(Event.PayFailureEvent(startPayState, result))
                return@launch
            }
            // On success the state stays StartPay with loading still on. Only onParsePayResult
            // clears them, so the cashier's result must come back as ParsePayResult.
            sendUiEvent(Event.OpenCashUiEvent(newIntent))
        }
    }


    /**
     * 意图事件
     */
    sealed interface Intent : UiIntent {

        /**
         * 检测华为支付可用环境的意图
         */
        data class CheckPayEnvIntent(val activity: FragmentActivity, val source: Any?) : Intent

        /**
         * 解析登录后跳转返回的数据，并重新检测一下支付环境；
         */
        data class ParseLoginResultIntent(
            val activity: FragmentActivity,
            val activityResult: ActivityResult,
        ) : Intent

        /**
         * 解析支付跳转的结果，并显示支付结果为成功/失败
         */
        data class ParsePayResultIntent(
            val activity: FragmentActivity,
            val activityResult: ActivityResult,
        ) : Intent

        /**
         * 创建支付订单，并跳转收银台
         */
        data class StartPayIntent(
            val activity: FragmentActivity,
            val payOrder: PayOrderRequest,
            val source: Any? = null,
        ) : Intent

        /**
         * 查询支付结果；不再SDK支付状态下处理；
         */
        data class QueryPayResultIntent(
            val activity: FragmentActivity,
            val orderPayId: String,
            val priceType: HwPriceType,
            val source: Any? = null,
        ) : Intent
    }

    /**
     * Login check path: IdlePayState, then CheckingPayEnv, then InLogin or PayEnvReady, then back
     * to IdlePayState. Payment path: IdlePayState, then StartPay, then IdlePayState once the pay
     * result is parsed or intent creation fails.
     */
    sealed interface IapPayState {
        /**
         * 空闲状态
         */
        object IdlePayState : IapPayState

        /**
         * 检测支付环境
         * @property source Any? 来源标识
         */
        data class CheckingPayEnvState(val source: Any?) : IapPayState

        /**
         * 支付环境已经准备好了
         */
        data class PayEnvReadyState(val source: Any?) : IapPayState

        /**
         * 用户未登录状态，需要等待跳转结果
         */
        data class InLoginState(val source: Any?) : IapPayState

        /**
         * 支付状态
         */
        data class StartPayState(val payOrder: PayOrderRequest, val source: Any?) : IapPayState
    }

    /**
     * UI状态
     */
    data class State(
        val loadingState: LoadingState = LoadingState.create(false),
        /**
         * IAP 支付状态
         */
        val iapPayState: IapPayState = IapPayState.IdlePayState,
    ) : UiState {

        /**
         * Returns a copy with only the loading state replaced, keeping iapPayState as it is.
         */
        fun updateLoading(loadingState: LoadingState): State {
            return this.copy(loadingState = loadingState)
        }

        companion object {

            /**
             * Loading off and IdlePayState, the same as the constructor defaults.
             */
            fun defaultState(): State {
                return State()
            }
        }
    }

    /**
     * One-shot notifications sent through sendUiEvent, separate from State, so the UI can act on
     * each outcome once, for example launching the intent carried by NeedLogin or OpenCashUI.
     */
    sealed interface Event : UiEvent {
        /**
         * 需要登录
         */
        data class NeedLoginEvent(val intent: android.content.Intent) : Event

        /**
         * 环境异常
         */
        data class PayEnvExceptionEvent(val result: BizResult<Boolean>) : Event

        /**
         * 支付环境准备好的事件
         */
        data class PayEnvReadyEvent(val source: Any?) : Event

        /**
         *  跳转到收银台
         */
        data class OpenCashUiEvent(val intent: android.content.Intent) : Event

        /**
         * 支付成功
         */
        data class PaySuccessEvent(val startPay: IapPayState.StartPayState, val payResult: PurchaseResultInfo) :
            Event

        /**
         * 回调存在已购买的订单
         */
        data class HasPaidOrderEvent(val startPay: IapPayState.StartPayState, val paidOrder: PurchaseResultInfo) :
            Event

        /**
         * 用户取消支付
         */
        data object PayCancelEvent : Event

        /**
         * 支付失败
         */
        data class PayFailureEvent(val startPay: IapPayState.StartPayState, val result: BizResult<Any?>) : Event

        /**
         * Result of a standalone order query; source is copied from the intent.
         */
        data class QueryPayResultEvent(
            val uiIntent: Intent.QueryPayResultIntent,
            val result: BizResult<PurchaseResultInfo>,
            val source: Any?,
        ) : Event
    }

    /**
     * Returns a launcher for the intent carried by NeedLogin; its block is where the UI should
     * send Intent.ParseLoginResultIntent.
     */
    fun registerLoginActivityResult(
        fragmentActivity: FragmentActivity,
        block: (ActivityResult) -> Unit
    ): ActivityResultLauncher<android.content.Intent> {
        return HwPayRepository.registerLoginActivityResult(fragmentActivity, block)
    }

    /**
     * Returns a launcher for the intent carried by OpenCashUI; its block is where the UI should
     * send Intent.ParsePayResultIntent so StartPay is cleared.
     */
    fun registerPayActivityResult(
        fragmentActivity: FragmentActivity,
        block: (ActivityResult) -> Unit
    ): ActivityResultLauncher<android.content.Intent> {
        return HwPayRepository.registerPayActivityResult(fragmentActivity, block)
    }
}
