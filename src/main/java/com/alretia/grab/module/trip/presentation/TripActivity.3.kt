/*
 * Turns payment states and payment-result events into dialogs, toasts and navigation for the trip
 * screen. handlerOrderState maps each PrepayState to a dialog whose buttons send intents back to
 * the OrderPrepayVM returned by getOrderPrePayVM(), so the view model drives the cycle of pay,
 * cancel and retry. handlerReportPaidResult reacts to a payment result and opens the order-details
 * route. The two itinerary points are injected at launch and passed on to that route, and
 * viewModel must be assigned before handlerOrderState reaches the unpaid-order branch.
 */
package com.alretia.grab.module.trip.presentation

import app.toast.showLongToast
import app.toast.showShortToast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.grab.libcommon.bean.Estimation
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.libcommon.widget.dialog.MaintenanceDialog
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.presentation.viewmodel.TripViewModel2
import com.alretia.grab.module.trip.ui.trip.order.OrderPayDialog
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import com.alretia.grab.module.trip.ui.trip.order.PrepayState
import com.alretia.grab.module.trip.ui.trip.order.PrepayType
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.util.ToastHelper
import com.alretia.pay.data.hw.PayError
import component.biz.BizCode
import trip.binding.TripActivityBinding
import kotlin.jvm.JvmField

@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>() {

    @Autowired(name = "pickUpPoint")
    @JvmField
    var pickUpPoint: Itinerary? = null

    @Autowired(name = "getOffPoint")
    @JvmField
    var getOffPoint: Itinerary? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: TripViewModel2

    private lateinit var estimations: List<Estimation>

    /**
     * 订单支付流程处理
     * 1. 未支付订单
     * 2. 运营状态
     * 3. 支付失败的处理
     * [OrderPrepayVM]
     */
    private suspend fun handlerOrderState(prePayState: PrepayState?) {
        when (prePayState) {
            is PrepayState.CanPay -> { // 可支付
                when (prePayState.type) {
                    // The service of the unpaid order's first estimation becomes the selected
                    // service. It is skipped when the order has no estimations.
                    PrepayType.unpayOrder -> { // 未支付订单
                        val service =
                            prePayState.unpaidPay?.waitOrderInfo?.estimationResponse?.estimations?.firstOrNull()?.service
                        service?.let {
                            // Only the first selected service is compared. With an empty
                            // selection, null differs from the service, so selectService still
                            // runs.
                            if (viewModel.selectedServices.firstOrNull() != it) {
                                viewModel.selectService(it)
                            }
                        }
                        // Cancelling asks the view model to cancel the order. Confirming pays it
                        // with queryVoucher = true.
                        OrderPayDialog.showUnpayOrder(
                            this.supportFragmentManager,
                            onDialogCancelAction = {
                                getOrderPrePayVM().sendUiIntent(OrderPrepayVM.Intent.CancelOrderIntent)
                            },
                            onDialogCompleteAction = {
                                getOrderPrePayVM().sendUiIntent(
                                    OrderPrepayVM.Intent.PayOrderIntent(
                                        queryVoucher = true
                                    )
                                )
                            }
                        )
                    }

                    else -> {

                    }
                }
            }

            is PrepayState.SuspensionNotice -> { // 维护公告，通知到用户。
                val data = prePayState.data
                // Missing texts become empty strings, and a missing closeable flag becomes false.
                MaintenanceDialog.newInstance(
                    data.title.orEmpty(),
                    data.endTime.orEmpty(),
                    data.text.orEmpty(),
                    data.closeable ?: false
                ).apply {
                    // Confirmation goes back through the view model, which decides what follows
                    // the notice.
                    addOnCompleteListener {
                        getOrderPrePayVM().sendUiIntent(OrderPrepayVM.Intent.ConfirmSuspensionNoticeIntent)
                    }
                }.show(supportFragmentManager, "maintenance_dialog")
            }

            is PrepayState.OrderCancelFailure -> { // 取消失败
                // Falls back to the generic unknown-code message when there is no exception or no
                // message.
                val errorMsg: String = prePayState.cancelResult.exception?.message ?: BizCode.unknown.msg
                // The cancel button tries the cancellation again. The confirm button pays again
                // with reloadEstimation = true.
                OrderPayDialog.showOrderCancelFailure(
                    this.supportFragmentManager,
                    errMessage = errorMsg,
                    onCancelAction = {
                        getOrderPrePayVM().sendUiIntent(OrderPrepayVM.Intent.CancelOrderIntent)
                    },
                    onCompleteAction = {
                        getOrderPrePayVM().sendUiIntent(
                            OrderPrepayVM.Intent.PayOrderIntent(
                                reloadEstimation = true
                            )
                        )
                    }
                )
            }

            is PrepayState.PayFailure -> {  // 支付失败
                val exception = prePayState.payResult.exception
                // 商品/国家原因不支持，需要退单
                if (exception?.bizCode?.code == PayError.notSupportCountryForProduct.code) {
                    // The only action offered here cancels the order after a short toast.
                    OrderPayDialog.showNotSupportForProduct(
                        this.supportFragmentManager,
                        onDialogCompleteAction = {
                            showShortToast("正在为您取消订单")
                            getOrderPrePayVM().sendUiIntent(OrderPrepayVM.Intent.CancelOrderIntent)
                        }
                    )
                    // Returns so that the generic failure dialog below is not shown as well.
                    return
                } else {
                    // String interpolation prints "null" when the exception or its message is
                    // missing.
                    val failMsg = "失败原因：${exception?.message}"
                    // A config lookup that throws is treated like an absent config, and the dialog
                    // then gets a null FAQ link.
                    val faqUrl: String? = try {
                        getCommonConfigDao().getLatestConfig()?.fqaUrl
                    } catch (e: Exception) {
                        null
                    }

                    // The two lambdas are positional: the first retries payment with default
                    // intent arguments, and the second cancels.
                    OrderPayDialog.showPayFailure(
                        this.supportFragmentManager,
                        faqUrl,
                        failMsg,
                        {
                            getOrderPrePayVM().sendUiIntent(OrderPrepayVM.Intent.PayOrderIntent())
                        },
                        {
                            getOrderPrePayVM().sendUiIntent(OrderPrepayVM.Intent.CancelOrderIntent)
                        }
                    )
                }
            }

            is PrepayState.PayExportFailure -> { // 支付上报失败
                // Retrying sends the same payResult back for reporting.
                OrderPayDialog.showPaidExportFailure(
                    this.supportFragmentManager,
                    onDialogCompleteAction = {
                        getOrderPrePayVM().sendUiIntent(
                            OrderPrepayVM.Intent.ReportPaidIntent(
                                prePayState.payExport.payResult
                            )
                        )
                    }
                )
            }

            // A null state, and any state not matched above, shows nothing.
            null -> {

            }

            else -> {

            }
        }
    }


    /**
     * 支付结果通知
     */
    private fun handlerReportPaidResult(data: OrderPrepayVM.Event.PayResultEvent) {
        val reportPaidInput = data.state
        val isSupplementOrder = reportPaidInput.isSupplementOrder
        // The order id comes from the input if present, otherwise from the result data, otherwise
        // it is "".
        val businessOrderId = reportPaidInput.businessOrderId
            ?: (data.result.data as TripOrderDetailInfo?)?.businessOrderId ?: ""

        // A failed result ends handling here, before any toast or navigation.
        if (data.result.isFailure) {
            return
        }

        if (!isSupplementOrder) { // 不是补单需要跳转 详情
            val result = data.result.data as TripOrderDetailInfo?
            if (result != null && TripOrderStatus.needToStopLoop(result.orderStatus)) {
                // When the status stops polling, the server's orderTimeout text is preferred over
                // the generic cancellation toast. This branch navigates without calling finish().
                if (!result.orderTimeout.isNullOrEmpty()) { // 订单被取消
                    ToastHelper.showShort(result.orderTimeout)
                } else {
                    showLongToast("行程已被取消")
                }
                RouterManager.navigate(
                    this@TripActivity,
                    "/trip/order_details",
                    mapOf(
                        "pickUpPoint" to pickUpPoint,
                        "getOffPoint" to getOffPoint,
                        "orderCode" to result.businessOrderId
                    )
                )
            } else {
                showLongToast("行程创建成功")
                // businessOrderId can be the "" fallback from above and is passed to the route as
                // it is.
                RouterManager.navigate(
                    this@TripActivity,
                    "/trip/order_details",
                    mapOf(
                        "pickUpPoint" to pickUpPoint,
                        "getOffPoint" to getOffPoint,
                        "orderCode" to businessOrderId
                    )
                )
                // Closes this screen after opening details, so going back from details does not
                // return here.
                finish()
            }
        }
    }

    companion object {
    }
}
