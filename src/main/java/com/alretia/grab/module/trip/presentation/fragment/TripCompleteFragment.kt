/*
 * Shows a finished trip (completed, refunded or waiting for a supplementary payment) in a bottom
 * sheet over the host activity's map: the top actions, fare, driver, order numbers and FAQ, and a
 * supplement-pay button while money is still owed. newInstance puts the detail in the arguments;
 * freshUI fills the views and ties the top view's buttons to that order. The buttons get receipt
 * download (ReceiptSaver), customer service, trip again, return trip and messaging. Trip again and
 * return trip call recreateTrip and then log a tracker click. AgainTripNavigation checks the pickup
 * and drop-off points and any in-progress order, builds router parameters and opens /trip/main.
 * The supplement payment runs through OrderSupplementPayVM (order side) and the activity's HwPayVM
 * (Huawei IAP, with the launchers TripOrderDetailActivity registers); their events are routed
 * here and the failure states open CustomDialog dialogs. The message badge follows the driver-chat
 * unread count. Two property fillers stamp pay success or failure event-log requests.
 */
package com.alretia.grab.module.trip.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.api.TripModuleApiService
import com.alretia.grab.module.trip.data.model.GetUnReadRequest
import com.alretia.grab.module.trip.data.model.TripListRequestInfo
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.data.model.UnReadMethod
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.grab.module.trip.extands.toPurchaseIntentReq
import com.alretia.grab.module.trip.presentation.TripSource
import com.alretia.grab.module.trip.presentation.activity.TripOrderDetailActivity
import com.alretia.grab.module.trip.presentation.dialog.CustomDialog
import com.alretia.grab.module.trip.presentation.helper.ReceiptSaver
import com.alretia.grab.module.trip.presentation.helper.UnReadPollingController
import com.alretia.grab.module.trip.presentation.interfaces.BizController
import com.alretia.grab.module.trip.presentation.viewmodel.TripOrderViewModel
import com.alretia.grab.module.trip.presentation.views.CompleteTripTopView
import com.alretia.grab.module.trip.ui.trip.TripOrderTracker2
import com.alretia.grab.module.trip.ui.trip.order.detail.OrderSupplementPayVM
import com.alretia.grab.module.trip.ui.trip.order.detail.SupplementPayState
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseFragment
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.jumpToServiceCenter
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.extands.toCommunication
import com.alretia.pay.data.hw.HwPayVM
import com.alretia.pay.data.hw.PayError
import com.alretia.pay.data.hw.PayOrderRequest
import component.biz.BizResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import os.android.network.api.onFailureShowToast
import trip.binding.FragmentTripCompleteBinding
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * 行程结束界面 (已完成 / 已退款 / 待补款)
 */
class TripCompleteFragment : BaseFragment<FragmentTripCompleteBinding>() {

    companion object {
        const val TAG = "TripCompleteFragment"
        private const val KEY_TRIP_ORDER_DETAIL_INFO = "tripOrderDetailInfo"
        private const val NOT_SUPPORT_FOR_IAP_COUNTRY =
            "若要使用，请前往\"华为应用市场\">\"我的\">\"设置\">\"国家/地区\"更改设置为中国，方可正常使用打车服务。"

        /**
         * The detail is kept in the fragment arguments so Android restores it on recreation.
         */
        fun newInstance(detailInfo: TripOrderDetailInfo): TripCompleteFragment {
            return TripCompleteFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_TRIP_ORDER_DETAIL_INFO, detailInfo)
                }
            }
        }
    }

    /**
     * Last detail shown. The track fillers add the common order fields only while it is non-null.
     */
    var tripOrderDetailInfo: TripOrderDetailInfo? = null

    /**
     * Built with the fragment, because ReceiptSaver registers its folder picker in its constructor
     * and registerForActivityResult must run before the fragment reaches CREATED.
     */
    internal val saver = ReceiptSaver(this)

    /**
     * Fragment scoped: the supplement flow belongs to this order screen.
     */
    internal val orderSupplementPayVM: OrderSupplementPayVM by viewModels()

    /**
     * Shared with TripOrderDetailActivity, which registers the login and cashier launchers whose
     * results it sends to this same instance.
     */
    internal val hwPayVM: HwPayVM by createViewModelLazy(HwPayVM::class, ActivityViewModelStore2(this))

    private val tripOrderVM: TripOrderViewModel by activityViewModels()

    private var onSupplementPaySuccessListener: ((TripOrderDetailInfo?) -> Unit)? = null

    /**
     * Polls the driver-chat unread count for the top view's message badge; created in onAfterViews
     * on the view's scope, running between onResume and onPause.
     */
    private var unReadPollingController: UnReadPollingController? = null

    /**
     * Null when the host activity does not implement BizController; the map offset is then not
     * reported.
     */
    private val sheetController: BizController?
        get() = activity as? BizController

    /**
     * Called with the fresh order detail once a supplementary payment has been reported to the
     * server.
     */
    fun setOnSupplementPaySuccessListener(listener: (TripOrderDetailInfo?) -> Unit) {
        onSupplementPaySuccessListener = listener
    }

    override fun inflateViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTripCompleteBinding = FragmentTripCompleteBinding.inflate(layoutInflater, container, false)

    override fun onAfterViews() {
        super.onAfterViews()
        initBehavior()
        initListener()
        initPay()
        setupObserverVM()
        unReadPollingController = UnReadPollingController(TAG, viewLifecycleOwner.lifecycleScope) {
            bindingOrNull?.topView?.updateMessageCount(it?.unReadNum ?: 0)
        }
        arguments?.getParcelable<TripOrderDetailInfo>(KEY_TRIP_ORDER_DETAIL_INFO)?.let {
            freshUI(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // As on the in-progress panel: only orders whose chat can take messages are polled.
        val detailInfo = tripOrderDetailInfo ?: return
        if (detailInfo.driverMsgVo?.sendMsgEffective == true) {
            unReadPollingController?.update(
                GetUnReadRequest(UnReadMethod.Info.type, listOf(detailInfo.externalOrderId ?: ""))
            )
        }
    }

    override fun onPause() {
        super.onPause()
        unReadPollingController?.clear()
    }

    /**
     * As in TripCancelFragment: an 84dp gap stays above the expanded sheet and the 265dp peek
     * height is reported to the host as the map's bottom offset. The scroll container's height is
     * set once the root has been measured.
     */
    private fun initBehavior() {
        val binding = bindingOrNull ?: return
        val topOffset = dp2px(84f)
        val peekHeight = dp2px(265f)
        BottomSheetBehavior.from(binding.scrollContainer).apply {
            expandedOffset = topOffset
            this.peekHeight = peekHeight
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
        sheetController?.setMapBottomOffset(peekHeight)
        binding.root.post(ScrollContainerHeightUpdater(binding.root, binding, topOffset))
    }

    private fun initListener() {
        bindingOrNull?.btnConfirmSupplement?.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                // 补缴费用
                orderSupplementPayVM.sendUiIntent(
                    OrderSupplementPayVM.Intent.SupplementPay(requireActivity())
                )
            }
        })
    }

    /**
     * Polled details keep the screen current. When the polled order is no longer waiting for a
     * supplementary payment while the flow is still failed or reporting, the flow is finished with
     * that detail.
     */
    private fun setupObserverVM() {
        viewLifecycleOwner.lifecycleScope.launch {
            tripOrderVM.tripOrderDetailInfo.collect { result ->
                if (result !is ResultState.Success) return@collect
                val data = result.data ?: return@collect
                // Only the statuses the activity shows this panel for.
                if (TripOrderStatus.realValuesOf(data.orderStatus) in arrayOf(
                        TripOrderStatus.COMPLETED,
                        TripOrderStatus.REFUNDED,
                        TripOrderStatus.PENDING_SUPPLEMENTARY_PAYMENT
                    )
                ) {
                    freshUI(data)
                }
                val payState = orderSupplementPayVM.uiState.value.payState
                if (!TripOrderStatus.isPendingPayment(data.orderStatus) &&
                    (payState is SupplementPayState.PayFailure ||
                        payState is SupplementPayState.ExportPaid ||
                        payState is SupplementPayState.ExportPaidFailure)
                ) {
                    orderSupplementPayVM.sendUiIntent(
                        OrderSupplementPayVM.Intent.OrderSupplementPaySuccess(data)
                    )
                }
            }
        }
    }

    private fun freshUI(detailInfo: TripOrderDetailInfo) {
        tripOrderDetailInfo = detailInfo
        val binding = bindingOrNull ?: return
        with(binding) {
            // 顶部区域信息, 按钮都绑定到这个订单
            topView.refreshUI(detailInfo)
            topView.setOnActionListeners(ActionListenersSetup(detailInfo))
            // 费用明细
            fareInfo.refreshUI(detailInfo)
            // 司机信息
            driverInfo.refreshUI(detailInfo)
            // 订单信息
            orderInfo.refreshUI(detailInfo)
            // faq信息
            faqInfo.refreshUI(detailInfo)
            tvTripStartTime.text = detailInfo.createTime
            // 待补款时显示补款按钮
            flSupplement.visibleOrGone(TripOrderStatus.isPendingPayment(detailInfo.orderStatus))
        }
    }

    // region 补缴支付
    private fun initPay() {
        val scope = viewLifecycleOwner.lifecycleScope
        // One tip loading serves both view models.
        combine(orderSupplementPayVM.uiState, hwPayVM.uiState) { supplement, hw ->
            supplement.loadingState.show || hw.loadingState.show
        }.distinctUntilChanged().onEach { show ->
            if (show) showTipLoading() else dismissTipLoading()
        }.launchIn(scope)

        orderSupplementPayVM.uiState.map { it.payState }.distinctUntilChanged().onEach { payState ->
            LogUtil.d(TAG, "OrderSupplementPayVM payState: $payState", saveToFile = true)
            if (payState is SupplementPayState.PayFailure) {
                showSupplementPayFailure(payState)
            }
        }.launchIn(scope)

        val collector = OrderSupplementPayEventCollector()
        val supplementDispatcher = UiEventDispatcher(orderSupplementPayVM.uiEvent.onEach { collector(it) })
        supplementDispatcher.addConsumer(UiEventConsumer(OrderSupplementPayVM.Event.GoPay::class.java) {
            // The pay environment is checked first; PayEnvReadyEvent carries the Paying state back.
            hwPayVM.sendUiIntent(HwPayVM.Intent.CheckPayEnvIntent(requireActivity(), it.paying))
        })
        supplementDispatcher.addConsumer(UiEventConsumer(OrderSupplementPayVM.Event.ReportPaidSuccess::class.java) {
            val orderDetail = it.success.orderDetail
            freshUI(orderDetail)
            tripOrderVM.updatePaidStatus(true)
            onSupplementPaySuccessListener?.invoke(orderDetail)
        })
        supplementDispatcher.addConsumer(UiEventConsumer(OrderSupplementPayVM.Event.ReportPaidFailure::class.java) {
            showPaidExportFailure(it.failure)
        })
        supplementDispatcher.launchIn(scope)

        val hwCollector = HwPayEventCollector()
        val hwDispatcher = UiEventDispatcher(hwPayVM.uiEvent.onEach { hwCollector(it) })
        hwDispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.NeedLoginEvent::class.java) {
            (activity as? TripOrderDetailActivity)?.launcherPayLogin?.launch(it.intent)
        })
        hwDispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.PayEnvExceptionEvent::class.java) {
            // The payment cannot start, so the flow goes back to None and the button can be used
            // again.
            if (it.result.exception?.bizCode?.code == PayError.accountAreaNotSupported.code) {
                CustomDialog(requireContext())
                    .setMessage(NOT_SUPPORT_FOR_IAP_COUNTRY)
                    .setPositiveButton("我知道了", ResetPayStateAction(this))
                    .show()
            } else {
                it.result.onFailureShowToast()
                ResetPayStateAction(this)()
            }
        })
        hwDispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.PayEnvReadyEvent::class.java) {
            val paying = it.source as? SupplementPayState.Paying ?: return@UiEventConsumer
            val order = paying.canPay.order
            hwPayVM.sendUiIntent(
                HwPayVM.Intent.StartPayIntent(
                    requireActivity(),
                    PayOrderRequest(
                        order.businessOrderId,
                        order.priceType,
                        order.payOrder?.orderId ?: "",
                        order.toPurchaseIntentReq()
                    ),
                    paying
                )
            )
        })
        hwDispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.OpenCashUiEvent::class.java) {
            (activity as? TripOrderDetailActivity)?.launcherPay?.launch(it.intent)
        })
        hwDispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.HasPaidOrderEvent::class.java) {
            orderSupplementPayVM.sendUiIntent(OrderSupplementPayVM.Intent.PaySuccess(it.paidOrder))
        })
        hwDispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.PaySuccessEvent::class.java) {
            // Like the prepay flow, 0 reports success and 1 failure.
            EventLogger.track("X5001", TAG, SuccessTrackProperties(0, it.startPay.payOrder.businessOrderId))
            orderSupplementPayVM.sendUiIntent(OrderSupplementPayVM.Intent.PaySuccess(it.payResult))
        })
        hwDispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.PayCancelEvent::class.java) {
            ResetPayStateAction(this)()
        })
        hwDispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.PayFailureEvent::class.java) {
            val businessOrderId = it.startPay.payOrder.businessOrderId
            EventLogger.track("X5001", TAG, SuccessTrackProperties(1, businessOrderId))
            EventLogger.track(
                "X5002", TAG,
                FailureTrackProperties(businessOrderId, "iap支付失败,${it.result.exception}")
            )
            @Suppress("UNCHECKED_CAST")
            orderSupplementPayVM.sendUiIntent(OrderSupplementPayVM.Intent.PayFailure(it.result as BizResult<Any>))
        })
        hwDispatcher.addConsumer(UiEventConsumer(HwPayVM.Event.QueryPayResultEvent::class.java) {
            // A failed query and a missing purchase both count as a pay failure.
            val result = it.result
            val data = result.data as PurchaseResultInfo?
            if (result.isFailure || data == null) {
                orderSupplementPayVM.sendUiIntent(OrderSupplementPayVM.Intent.PayFailure(result))
            } else {
                orderSupplementPayVM.sendUiIntent(OrderSupplementPayVM.Intent.PaySuccess(data))
            }
        })
        hwDispatcher.launchIn(scope)
    }

    /**
     * 补款支付失败: offers a new payment (Repay) or a new query of the IAP result for the failed
     * order. Same texts as OrderPayDialog.showSupplementPayFailure, shown with CustomDialog.
     */
    private fun showSupplementPayFailure(payState: SupplementPayState.PayFailure) {
        CustomDialog(requireContext())
            .setTitleText("对不起支付失败了")
            .setMessage("原因：${payState.result.exception?.message.orEmpty()}")
            .setNegativeButton("重新支付", StartPayAction(this, payState))
            .setPositiveButton("再次查询", StartHwPayAction(this, payState))
            .show()
    }

    /**
     * 支付结果获取失败: the payment went through but reporting it failed; "再试一试" reports the same
     * purchase again, "联系我们" opens feedback and leaves the flow where it is.
     */
    private fun showPaidExportFailure(failure: SupplementPayState.ExportPaidFailure) {
        CustomDialog(requireContext())
            .setMessage("支付结果获取失败")
            .setNegativeButton("联系我们") {
                RouterManager.navigate(requireContext(), "/user/feedback")
            }
            .setPositiveButton("再试一试", ReportPayResultAction(this, failure))
            .show()
    }
    // endregion

    /**
     * Trip again (isReturnTrip false) or return trip (true), run in the activity's scope because
     * the navigation finishes that activity.
     */
    fun recreateTrip(detailInfo: TripOrderDetailInfo, isReturnTrip: Boolean) {
        val currentActivity = activity ?: return
        currentActivity.lifecycleScope.launch {
            AgainTripNavigation(detailInfo, isReturnTrip, currentActivity)()
        }
    }

    /**
     * Opens the driver chat page for this order.
     */
    fun jumpToCommunication(detailInfo: TripOrderDetailInfo) {
        val chatUrl = detailInfo.driverChatUrl
        if (chatUrl.isNullOrEmpty()) {
            ToastHelper.showShort("抱歉，打开聊天页面失败")
            return
        }
        toCommunication(
            TripOrderStatus.getFromType(detailInfo.orderStatus),
            chatUrl,
            detailInfo.externalOrderId,
            detailInfo.orderStatus.toString(),
            requireContext()
        )
    }

    /**
     * 检查是否有进行中订单. A failed request shows a toast and counts as no order in progress.
     */
    suspend fun hasInProgressOrder(): Boolean {
        showTipLoading()
        val res = try {
            ApiServiceFactory.getApiService<TripModuleApiService>(TripModuleApiService::class.java)
                .queryTripList(TripListRequestInfo())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        dismissTipLoading()
        if (res?.isSuccess() == true) {
            return res.data?.rows?.any { TripOrderStatus.isProgress(it.orderStatus) } ?: false
        }
        ToastHelper.showShort(res?.msg ?: "请求失败，请稍后再试")
        return false
    }

    /**
     * On each invoke, returns the host activity's ViewModelStore, so view models from it are
     * shared at activity scope; requireActivity throws if the fragment is detached at that moment.
     */
    private inner class ActivityViewModelStore2(
        private val fragment: Fragment
    ) : Function0<ViewModelStore> {
        override operator fun invoke(): ViewModelStore =
            fragment.requireActivity().viewModelStore
    }


    // === Action Listeners ===
    private inner class ActionListenersSetup(
        private val detailInfo: TripOrderDetailInfo
    ) : Function1<CompleteTripTopView.ActionListeners, Unit> {
        /**
         * All five handlers hold the same detailInfo, so one call ties every button to this order;
         * calling it again with another order replaces all five.
         */
        override operator fun invoke(listeners: CompleteTripTopView.ActionListeners) {
            listeners.onGetReceipt = ReceiptAction(detailInfo)
            listeners.onCustomerService = CustomerServiceAction(detailInfo)
            listeners.onTripAgain = TripAgainAction(detailInfo)
            listeners.onCallback = ReturnTripAction(detailInfo)
            listeners.onMessage = MessageAction(detailInfo)
        }

        private inner class ReceiptAction(
            private val detailInfo: TripOrderDetailInfo
        ) : Function0<Unit> {
            override operator fun invoke() {
                // A null business order id is passed on as an empty string, together with the
                // fixed argument 1.
                val bizOrderNo = detailInfo.businessOrderId.orEmpty()
                saver.downloadAndSaveOrderReceipt(bizOrderNo, 1)
            }
        }

        private inner class CustomerServiceAction(
            private val detailInfo: TripOrderDetailInfo
        ) : Function0<Unit> {
            override operator fun invoke() {
                // lifecycleScope lets the suspending jump start from a plain click callback, and
                // the jump is cancelled if that lifecycle ends first.
                lifecycleScope.launch {
                    CustomerServiceJump(detailInfo)()
                }
            }

            // region 客服跳转
            private inner class CustomerServiceJump(
                private val detailInfo: TripOrderDetailInfo
            ) {
                /**
                 * requireActivity is read when the coroutine runs, not when the listener was set.
                 */
                suspend operator fun invoke() {
                    jumpToServiceCenter(
                        context = requireActivity(),
                        countryCode = detailInfo.regionCode,
                        title = res2String(R.string.service_center)
                    )
                }
            }
        }

        private inner class TripAgainAction(
            private val detailInfo: TripOrderDetailInfo
        ) : Function0<Unit> {
            override operator fun invoke() {
                // The trip is recreated before the click is tracked; a null order id is tracked as
                // an empty string with the flag true.
                recreateTrip(detailInfo, isReturnTrip = false)
                TripOrderTracker2().clickTripOrderAgain(detailInfo.businessOrderId ?: "",true)
            }
        }

        private inner class ReturnTripAction(
            private val detailInfo: TripOrderDetailInfo
        ) : Function0<Unit> {
            override operator fun invoke() {
                // Differs from TripAgainAction only in isReturnTrip being true and in the tracker
                // method called.
                recreateTrip(detailInfo, isReturnTrip = true)
                TripOrderTracker2().clickTripOrderReturn(detailInfo.businessOrderId ?: "", true)
            }
        }

        private inner class MessageAction(
            private val detailInfo: TripOrderDetailInfo
        ) : Function0<Unit> {
            override operator fun invoke() {
                jumpToCommunication(detailInfo)
            }
        }
    }

    // region 再次约车 / 返程约车通用逻辑
    private inner class AgainTripNavigation(
        private val detailInfo: TripOrderDetailInfo,
        private val isReturnTrip: Boolean,
        private val activity: FragmentActivity
    ) {
        suspend operator fun invoke() {
            val itineraries = detailInfo.itinerary
            // getOrNull gives null for a null list or one with fewer than two points, and the
            // check below rejects that; only the first two entries are used, so later stops are
            // ignored.
            val getInLocation = itineraries?.getOrNull(0)
            val getOutLocation = itineraries?.getOrNull(1)

            // 地址非空校验
            if (getInLocation == null || getOutLocation == null) {
                ToastHelper.showShort("上车点或下车点异常")
                LogUtil.e("TripCompleteFragment", "上车点或下车点异常，操作失败")
                return
            }
            // 有进行中订单
            if (hasInProgressOrder()) {
                ToastHelper.showShort(res2String(R.string.has_in_progress_order))
                return
            }
            // A return trip swaps the points: for itinerary [A, B], pickup becomes B and drop-off
            // becomes A; reCallCar is always true.
            val routerParams = mutableMapOf<String, Any?>(
                "pickUpPoint" to if (isReturnTrip) getOutLocation else getInLocation,
                "getOffPoint" to if (isReturnTrip) getInLocation else getOutLocation,
                "reCallCar" to true
            )
            if(!isReturnTrip){
                routerParams["source"] = TripSource.orderAgainTripDetail.id//由某页面跳转过来
            }
            else{
                routerParams["source"] = TripSource.orderReturnTripDetail.id//由某页面跳转过来
            }
            RouterManager.navigate(activity, "/trip/main", routerParams)
            // The activity is finished right after navigating, so it does not stay behind the new
            // trip screen.
            activity.finish()
        }
    }

    // region 成功埋点
    private inner class SuccessTrackProperties(
        private val isSucceed: Int,
        private val orderNo: String
    ) : Function1<EventLogRequest.Properties, Unit> {
        /**
         * payType 1 marks success, against 0 for failure; the common order fields are added only
         * when tripOrderDetailInfo is non-null, otherwise the event carries just these fields.
         */
        override operator fun invoke(track: EventLogRequest.Properties) {
            track.apply {
                this.succeed = this@SuccessTrackProperties.isSucceed
                // creationTime is the current epoch time in milliseconds, written as a decimal
                // string.
                creationTime = System.currentTimeMillis().toString()
                orderNumber = this@SuccessTrackProperties.orderNo
                payType = 1
                tripOrderDetailInfo?.let { it.mapToReportProperties(track) }//设置订单的通用字段
            }
        }
    }
    //endregion

    // region 失败埋点
    private inner class FailureTrackProperties(
        private val orderNo: String,
        private val reason: String
    ) : Function1<EventLogRequest.Properties, Unit> {
        /**
         * Unlike the success filler, this one sets orderNo rather than orderNumber, puts the
         * reason in exceptionData and leaves succeed unset.
         */
        override operator fun invoke(track: EventLogRequest.Properties) {
            track.apply {
                creationTime = System.currentTimeMillis().toString()
                this.orderNo = this@FailureTrackProperties.orderNo
                payType = 0
                exceptionData = reason
                tripOrderDetailInfo?.let { it.mapToReportProperties(track) }//设置订单的通用字段
            }
        }
    }
    // endregion



}
