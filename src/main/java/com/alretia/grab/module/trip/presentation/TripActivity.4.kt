/*
 * Runs the trip screen's order creation and prepay flow by watching OrderPrepayVM. initCreateOrder
 * collects the view model's uiState to switch the loading indicator and pass prePayState to
 * handlerOrderState. It also routes the one-off uiEvent stream through a UiEventDispatcher, where
 * each consumer handles one event class. Payment goes to hwPayVM, either as a pay-environment
 * check or as a direct StartPayIntent. Both collections run in lifecycleScope, so they stop when
 * the activity is destroyed.
 */
package com.alretia.grab.module.trip.presentation

import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import exception.extractKeyStackInfo
import bus.AppEventBus
import toast.showLongToast
import toast.showShortToast
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.extands.toPurchaseIntentReq
import com.alretia.grab.module.trip.ui.trip.TripOrderTracker2
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.util.LogUtil
import com.alretia.pay.data.hw.HwPayVM
import com.alretia.pay.data.hw.PayOrderRequest
import kotlin.jvm.JvmField
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import os.android.network.api.onFailureShowToast
import trip.binding.TripActivityBinding

@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>() {

    companion object

    /**
     * ARouter fills this from the "businessOrderId" route extra, and it stays null when the route
     * has none. The cancel handler compares against it, and order details receives it as
     * orderCode.
     */
    @Autowired(name = "businessOrderId")
    @JvmField
    var businessOrderId:String? =null

    @Autowired(name = "orderId")
    @JvmField
    var orderId:String? =null

    // 是否已经处理过businessOrderId
    private var hasHandlerBusinessOrderId =false

    /**
     * Only TripSource.mainPageReturnTrip changes behaviour, by adding return-trip tracking on
     * successful creation; null never matches.
     */
    private var source : TripSource? = null

    private fun initCreateOrder() {
        orderPrePayVM.uiState.onEach { state ->
            LogUtil.d("TripActivity", "tripOrderPayVM state: $state", force = true)
            // Every state emission sets the indicator, so it always follows the latest
            // loadingState.
            if (state.loadingState.show) {
                showLoading()
            } else {
                hideLoading()
            }

            // 处理当前行程状态
            handlerOrderState(state.prePayState)

        }.launchIn(lifecycleScope)

        // Each event passes through OrderPayEventLogger via onEach before dispatch, then reaches
        // only the consumer registered for its exact event class.
        UiEventDispatcher(orderPrePayVM.uiEvent.onEach(OrderPayEventLogger())).apply {
            addConsumer(UiEventConsumer(OrderPrepayVM.Event.StartPayEvent::class.java){ event:OrderPrepayVM.Event.StartPayEvent ->
                if (event.needCheckPayEnv){
                    hwPayVM.sendUiIntent(HwPayVM.Intent.CheckPayEnvIntent(this@TripActivity,event.paying))
                } else {
                    // When payOrder is null, the request gets an empty string as its order id.
                    val order=event.paying.canPay.order
                    hwPayVM.sendUiIntent(
                        HwPayVM.Intent.StartPayIntent(
                            this@TripActivity,
                            PayOrderRequest(
                                order.businessOrderId,
                                order.priceType,
                                order.payOrder?.orderId ?:"",
                                order.toPurchaseIntentReq(),
                                null
                            )
                        )
                    )
                }
            })

            addConsumer(UiEventConsumer(OrderPrepayVM.Event.PoiExceptionEvent::class.java,PrepayPoiErrorToast()))

            addConsumer(UiEventConsumer(OrderPrepayVM.Event.NoChoiceCarServiceEvent::class.java){
                resources.getString(R.string.please_select_car).showShortToast()
            })

            // Both the expired and the empty-estimation cases show a long toast and then reload
            // estimation data.
            addConsumer(UiEventConsumer(OrderPrepayVM.Event.EstimationDataExceptionEvent::class.java){ event ->
                if (event.isExpires){
                    resources.getString(R.string.estimated_services_expired).showLongToast()
                }else{
                    "预估数据为空，已为您刷新，请稍后重新呼叫".showLongToast()
                }
                fetchEstimationData()
            })

            addConsumer(UiEventConsumer(OrderPrepayVM.Event.NoContactMobileEvent::class.java){
                showSetPhoneDialog(GoToSetPhoneAction(this@TripActivity))
            })

            addConsumer(UiEventConsumer(OrderPrepayVM.Event.MobileRegionCodeNoMatchEvent::class.java){ event ->
                showPhoneRegionMismatchDialog(
                    event.currentRegionCode,
                    PrepayCreateOrderAction(this@TripActivity, event),
                    GoToModifyPhoneAction(this@TripActivity)
                )
            })

            addConsumer(UiEventConsumer(OrderPrepayVM.Event.CreateSuccessEvent::class.java){ event ->
                val data= event.data
                // Posting true on "event_refresh_trip_list" tells observers of that bus key to
                // reload the trip list.
                AppEventBus.with<Boolean>("event_refresh_trip_list").postValue(true)
                EventTracker.trackCreateOrder(data.businessOrderId)
                if (source==TripSource.mainPageReturnTrip){
                    TripOrderTracker2().createdOrderReturnTripCard(data.businessOrderId)
                }
                // Result code 0 marks success; the failure handler reports 1 to the same tracker.
                EventTracker.trackGrabCreateOrderResult(0)
                reportCreateOrderEvent(data.businessOrderId)
            })

            // Estimation data is refreshed before the failure toast, and key stack info is tracked
            // only when the result carries an exception.
            addConsumer(UiEventConsumer(OrderPrepayVM.Event.CreateFailureEvent::class.java){ event ->
                fetchEstimationData()
                event.result.onFailureShowToast()
                EventTracker.trackGrabCreateOrderResult(1)
                event.result.exception?.let {
                    EventTracker.trackGrabCreateOrderFailure(it.extractKeyStackInfo())
                }
            })

            addConsumer(UiEventConsumer(OrderPrepayVM.Event.OrderCanceledEvent::class.java){ event ->
                fetchEstimationData()
                // The flag is set only when the cancelled order is the one this screen was routed
                // with; a null businessOrderId never matches.
                if (businessOrderId!=null&&event.state.canPay.order.businessOrderId== businessOrderId){
                    hasHandlerBusinessOrderId = true
                }
                event.reason.showShortToast()
            })

            addConsumer(UiEventConsumer(OrderPrepayVM.Event.PayResultEvent::class.java){ event ->
                handlerReportPaidResult(event)
            })

            //支付成功的回调
            addConsumer(UiEventConsumer(OrderPrepayVM.Event.OrderPayedEvent::class.java) { event ->
                "行程创建成功".showLongToast()
                // Itinerary index 0 is sent as pickUpPoint and index 1 as getOffPoint, and
                // getOrNull gives null for a missing point. orderCode comes from the routed field,
                // not from the event.
                RouterManager.navigate(
                    this@TripActivity, "/trip/order_details", mapOf(
                        "pickUpPoint" to event.orderDetail.itinerary?.getOrNull(0),
                        "getOffPoint" to event.orderDetail.itinerary?.getOrNull(1),
                        "orderCode" to businessOrderId
                    )
                )
                // Finishing after navigation removes this screen from the back stack behind order
                // details.
                finish()
            })
        }.launchIn(lifecycleScope)
    }

}
