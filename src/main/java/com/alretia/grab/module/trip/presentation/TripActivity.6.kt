/*
 * TripActivity is the trip screen that ARouter opens at "/trip/main" with an order id and a
 * business order id. initPay links the Huawei pay view model (hwPayVM) to Android result launchers
 * and to the order prepay view model (orderPrePayVM). hwPayVM sends events, and this activity
 * turns them into screen launches or orderPrePayVM intents. Launcher results go back to hwPayVM as
 * parse intents, so control loops between the three. Both flows are collected in lifecycleScope,
 * so they stop when the activity's lifecycle ends.
 */
package com.alretia.grab.module.trip.presentation

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.alretia.grab.module.trip.extands.toPurchaseIntentReq
import com.alretia.grab.module.trip.ui.trip.order.OrderPayDialog
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import com.alretia.grab.module.trip.ui.trip.order.PrepayState
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.util.LogUtil
import com.alretia.lib_network.eventtracker.ColdStartTracker
import com.alretia.pay.data.hw.HwPayVM
import com.alretia.pay.data.hw.PayError
import com.alretia.pay.data.hw.PayOrderRequest
import kotlin.jvm.JvmField
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import os.android.network.api.onFailureShowToast
import app.bus.EventBus
import trip.binding.TripActivityBinding

@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>() {
    @Autowired(name = "orderId")
    @JvmField
    var orderId: String? = null

    @Autowired(name = "businessOrderId")
    @JvmField
    var businessOrderId: String? = null

    /**
     * Set to true only when a payment succeeds while a businessOrderId was passed in, and never
     * reset here.
     */
    private var hasHandlerBusinessOrderId:Boolean = false

    /**
     * Passed unchanged to both pay result reports and may be null.
     */
    private var source: TripSource? = null

    private lateinit var launcherPayLogin: ActivityResultLauncher<Intent>

    private lateinit var launcherPay: ActivityResultLauncher<Intent>

    companion object

    // Wires up the payment flow: the login and pay result launchers, plus the
    // collectors for the pay state and the pay events.
    private fun initPay() {
        // The login screen's result goes straight back to hwPayVM, closing the loop that
        // NeedLoginEvent starts below.
        launcherPayLogin = hwPayVM.registerLoginActivityResult(this) { result ->
            hwPayVM.sendUiIntent(HwPayVM.Intent.ParseLoginResultIntent(this@TripActivity, result))
        }

        // The cashier's result is parsed by hwPayVM, which then emits the success, failure or
        // cancel events handled below.
        launcherPay = hwPayVM.registerPayActivityResult(this) { result ->
            hwPayVM.sendUiIntent(HwPayVM.Intent.ParsePayResultIntent(this@TripActivity, result))
        }

        // Every emitted state shows or hides the loading indicator from loadingState.show and is
        // also logged to file.
        hwPayVM.uiState.onEach {
            LogUtil.d("TripActivity", "HwPayVM state: $it", saveToFile = true)
            if (it.loadingState.show) {
                showLoading()
            } else {
                hideLoading()
            }
        }.launchIn(lifecycleScope)

        // Each event is logged as it passes, then routed by its class to the consumers added
        // below.
        val dispatcher = UiEventDispatcher(hwPayVM.uiEvent.onEach {
            LogUtil.d("TripActivity", "HwPayVM event: $it")
        })
        dispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.NeedLoginEvent::class.java) {
            launcherPayLogin.launch(it.intent)
        })
        dispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.PayEnvExceptionEvent::class.java) {
            // Only the unsupported account area error opens the not-supported dialog, whose
            // callback does nothing. Every other environment error shows a toast.
            if (it.result.exception?.bizCode?.code == PayError.accountAreaNotSupported.code) {
                //该账号被IAP判定不被支持购买)
                OrderPayDialog.showNotSupportForIapCountry(
                    supportFragmentManager,
                    {}
                )
            } else {
                it.result.onFailureShowToast()
            }
        })
        dispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.PayEnvReadyEvent::class.java) {
            // The ready event carries the request that waited for the pay environment. A Paying
            // state becomes a new pay request, with an empty productId when payOrder is null. A
            // create-order intent goes to createOrderNew, and a start-pay intent is resent as it
            // is. Any other source type is ignored.
            when (val it1 = it.source) {
                is PrepayState.Paying -> {
                    hwPayVM.sendUiIntent(
                        HwPayVM.Intent.StartPayIntent(
                            this, PayOrderRequest(
                                businessOrderId = it1.canPay.order.businessOrderId,
                                priceType = it1.canPay.order.priceType,
                                productId = it1.canPay.order.payOrder?.orderId ?: "",
                                purchaseIntentReq = it1.canPay.order.toPurchaseIntentReq()
                            )
                        )
                    )
                }

                is OrderPrepayVM.Intent.CreateOrderIntent -> {
                    createOrderNew(it1)
                }

                is HwPayVM.Intent.StartPayIntent -> {
                    hwPayVM.sendUiIntent(it1)
                }
            }
        })
        dispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.HasPaidOrderEvent::class.java) {
            orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.ReportPaidIntent(it.paidOrder))
        })
        dispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.OpenCashUiEvent::class.java) {
            launcherPay.launch(it.intent)
        })
        dispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.PayCancelEvent::class.java) {
            orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.CancelOrderIntent)
        })
        dispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.PayFailureEvent::class.java) {
            // Cast without a check to OrderPrepayState. If the prepay state is not Paying, the
            // handler only logs and returns, so nothing is reported and orderPrePayVM gets no
            // failure intent.
            val value = orderPrePayVM.uiState.value as OrderPrepayVM.OrderPrepayState
            val state = value.prePayState as? PrepayState.Paying ?: run {
                LogUtil.e("TripActivity", "支付状态异常 state:${value.prePayState}")
                return@UiEventConsumer
            }
            val businessOrderId = state.canPay.order.businessOrderId
            val exception = it.result.exception
            // The failure handler reports 1 here, and the success handler reports 0.
            reportPayResultEvent(1,businessOrderId,source)
            reportPayFailureReason(businessOrderId,"iap支付失败,$state,$exception")
            LogUtil.d("TripActivity", "iap支付失败,$exception", saveToFile = true)
            orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.PayFailureIntent(it.result))
        })
        dispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.PaySuccessEvent::class.java) {
            // Tells trip list listeners to refresh before the paid result is reported.
            EventBus.with<Boolean>("event_refresh_trip_list").postValue(true)
            orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.ReportPaidIntent(it.payResult))
            if(this.businessOrderId !=null){
                hasHandlerBusinessOrderId = true
            }
            ColdStartTracker.start("X5009")
            ColdStartTracker.start("X6001")
            reportPayResultEvent(0,it.startPay.payOrder.businessOrderId,source)
        })
        dispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.QueryPayResultEvent::class.java) {
            val result = it.result
            // A failed result and a missing PurchaseResultInfo are both sent to orderPrePayVM as a
            // pay failure.
            val data = result.data as PurchaseResultInfo?
            if (result.isFailure || data == null) {
                orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.PayFailureIntent(result))
            } else {
                orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.ReportPaidIntent(data))
            }
        })
        // Dispatch begins only here, after all consumers are added, so no event can arrive before
        // its consumer exists.
        dispatcher.launchIn(lifecycleScope)
    }
}
