/*
 * Shows a trip order while it is still waiting to start, and lets the user cancel it. The panel's
 * title and subtitle come from the order detail, and the route is passed on to the map. Detail
 * arrives first from the fragment arguments and then from the shared view model's flow; both paths
 * go through freshUI, which also records the status that the cancel button checks. A cancel first
 * calls the API with "0". If the server answers with code 601, a confirmation dialog appears and
 * the cancel is retried with "1" and 12. Both paths end in cancelTripOrderSuccess, and every
 * outcome is reported through EventLogger.
 */
package com.alretia.grab.module.trip.presentation.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.bus.EventBus
import app.exception.extractKeyStackInfo
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.grab.module.trip.extands.showCancelableOrderDialog
import com.alretia.grab.module.trip.presentation.activity.TripShowListener
import com.alretia.grab.module.trip.presentation.interfaces.BizController
import com.alretia.grab.module.trip.presentation.viewmodel.TripOrderViewModel
import com.alretia.lib_network.data.ResponseCode
import com.alretia.lib_network.eventtracker.ColdStartTracker
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.lib_network.launchUI
import com.alretia.libbase.base.BaseFragment
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.loadGif
import com.alretia.libbase.ext.safe
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import trip.binding.FragmentTripStartingBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TripBeforeFragment : BaseFragment<FragmentTripStartingBinding>() {

    /**
     * Last detail rendered or read from arguments. When it is null, cancel reports go out without
     * order properties and the cold-start event is skipped.
     */
    var tripOrderDetailInfo: TripOrderDetailInfo? = null
    /**
     * Set only by freshUI. While it is null the cancel button does nothing, because null is
     * neither allowed status.
     */
    private var orderStatus: TripOrderStatus? = null

    /**
     * Looked up again on every access. It is null when the host activity does not implement
     * BizController, and then the map offset call is skipped.
     */
    private val sheetController: BizController?
        get() = activity as? BizController

    /**
     * Scoped to the activity, so the detail flow and polling are shared with the activity's other
     * users of TripOrderViewModel.
     */
    private val tripOrderVM by activityViewModels<TripOrderViewModel>()

    /**
     * Empty until onAfterViews reads the arguments. Both cancel calls and the detail refetch after
     * a cancel use it.
     */
    var orderCode: String = ""
    override fun inflateViewBinding(
        layoutInflater: LayoutInflater,
        group: ViewGroup?
    ): FragmentTripStartingBinding {
        return FragmentTripStartingBinding.inflate(layoutInflater)
    }

    private fun setupObserverVM() {
        // Collection is tied to the view lifecycle and stops when the view is destroyed.
        // collectLatest cancels a running handler when a newer result arrives. Non-Success states
        // and Success with null data are ignored, so the last rendered content stays on screen.
        viewLifecycleOwner.lifecycleScope.launch {
            tripOrderVM.tripOrderDetailInfo
                .collectLatest { result ->
                    if (result is ResultState.Success) {
                        val data = result.data ?: return@collectLatest
                        LogUtil.d(
                            TAG,
                            "${TripOrderStatus.realValuesOf(data.orderStatus).name}:收到数据",
                            writeToFile = true
                        )
                        freshUI(data)
                    }
                }
        }
    }


    /**
     * Response code 200 leads to the success path, and 601 opens the confirmation dialog. Any
     * other code, including a null response (its code is null), shows a toast and reports failure.
     * Exceptions are logged and reported. The finally block always dismisses the loading
     * indicator.
     */
    private fun cancelTripOrder(orderCode: String) {
        lifecycleScope.launchUI {
            showTipLoading()
            try {
                val response = tripOrderVM.cancelOrderResult(orderCode, "0")
                when (response?.code) {
                    ResponseCode.SUCCESS -> {
                        LogUtil.d(TAG, "订单取消成功", writeToFile = true)
                        cancelTripOrderSuccess(orderCode)
                    }

                    ResponseCode.NEED_CONFIRM_CANCEL -> {
                        confirmCancel()
                    }

                    else -> {
                        LogUtil.d(TAG, "订单取消失败: ${response?.msg}", writeToFile = true)
                        // Falls back to the fixed text when the server sends no message.
                        val msg = response?.msg ?: "取消订单失败"
                        ToastHelper.showShort(msg)
                        reportCancelTripResult(1, "订单取消失败：${response?.msg}")
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "取消订单接口异常：${e.message}", e, writeToFile = true)
                reportCancelTripResult(1, extractKeyStackInfo(e))
            } finally {
                dismissTipLoading()
            }
        }
    }


    /**
     * Reached from both cancel paths. It stops polling and requests fresh detail, which comes back
     * through the observed flow into freshUI. It then posts true on event_clear_place.
     */
    fun cancelTripOrderSuccess(orderCode: String) {
        reportCancelTripResult(0)
        tripOrderVM.stopPolling("cancelOrder")
        tripOrderVM.getTripOrderDetailInfo(orderCode)
        EventBus.with<Boolean>("event_clear_place").postValue(true)
    }

    /**
     * Status and detail are stored before the views change, so the click handler and the reports
     * read current values. The polyline may be null and is passed to the view model as it is.
     */
    fun freshUI(tripOrderDetailInfo: TripOrderDetailInfo) {
        withBinding {
            val orderStatus = TripOrderStatus.realValuesOf(tripOrderDetailInfo.orderStatus)
            this@TripBeforeFragment.orderStatus = orderStatus
            this@TripBeforeFragment.tripOrderDetailInfo = tripOrderDetailInfo
            val trackInfo = tripOrderDetailInfo.tracker
            val encodePoints = trackInfo?.route?.encoded_polyline
            tripOrderVM.freshMapView(
                encodePoints,
                orderStatus,
                tripOrderDetailInfo
            )
            LogUtil.d(TAG, "orderStatus:$orderStatus", writeToFile = true)
            acceptingTitle.text = tripOrderDetailInfo.describeInfor?.titleTxt
            acceptingSubTitle.text = tripOrderDetailInfo.describeInfor?.detailTxt
            // The subtitle is gone when detailTxt is null or "". For example, "" gives GONE.
            val havingDetail = !tripOrderDetailInfo.describeInfor?.detailTxt.isNullOrEmpty()
            acceptingSubTitle.visibleOrGone(havingDetail)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onAfterViews() {
        // Rendering the argument detail right away fills the panel before the view model emits. A
        // missing order code becomes "".
        arguments?.let {
            this.orderCode = it.getString(KEY_ORDER_CODE) ?: ""
            tripOrderDetailInfo = it.getParcelable(KEY_TRIP_ORDER_DETAIL_INFO)
            tripOrderDetailInfo?.let {
                freshUI(it)
            }
        }
        LogUtil.d(TAG, "onAfterViews:orderCode == $orderCode", writeToFile = true)
        setupObserverVM()
        withBinding {
            acceptingCarImg.loadGif(R.drawable.ic_car)
            // Keeps 226dp at the bottom of the map for this panel.
            sheetController?.setMapBottomOffset(226f.dp2px())
            setupOnClickListener(this)
        }
    }

    private fun setupOnClickListener(binding: FragmentTripStartingBinding) = with(binding) {
        btnCancelOrder.setOnClickListener {
            tripOrderDetailInfo?.let { tripOrderDetailInfo ->
                val cold = ColdStartTracker.stop("X5009")
                // The cold-start event is sent only when stop returns a positive value.
                if (cold > 0) {
                    EventLogger.track("X5009", TAG) {
                        pageSource = TAG
                        operateTime = cold
                        // 自有属性
                        tripOrderDetailInfo.mapToReportProperties(this)
                    }
                }
            }
            LogUtil.d(TAG, "取消订单按钮点击:${orderStatus?.name}___订单号:${orderCode}", writeToFile = true)
            // Only orders still waiting for a car or a deposit can be cancelled here
            if (orderStatus in arrayOf(TripOrderStatus.CAR_CALLING, TripOrderStatus.PENDING_DEPOSIT)) {
                cancelTripOrder(orderCode)
            }
        }
    }

    /**
     * Shown after code 601. On confirm, the cancel is retried. isSuccess().safe() treats a null
     * response as failure, which shows the message toast and reports the failure. Showing the
     * dialog sends X5012 with the order properties.
     */
    private fun confirmCancel() {
        showCancelableOrderDialog(
            onCancelConfirmed = {
                lifecycleScope.launchUI {
                    showTipLoading()
                    try {
                        val response = tripOrderVM.cancelOrderResult(
                            orderCode,
                            "1",
                            12
                        )
                        if (response?.isSuccess().safe()) {
                            LogUtil.d(TAG, "订单取消成功", writeToFile = true)
                            //取消成功后需要去重新获取订单详情
                            cancelTripOrderSuccess(orderCode)
                        } else {
                            LogUtil.d(TAG, "订单取消失败: ${response?.msg}", writeToFile = true)
                            ToastHelper.showShort(response?.msg)
                            reportCancelTripResult(1, "订单取消失败：${response?.msg}")
                        }
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "取消订单接口异常：${e.message}", e, writeToFile = true)
                        reportCancelTripResult(1, extractKeyStackInfo(e))
                    } finally {
                        dismissTipLoading()
                    }
                }
            },
            listener = TripShowListener(this, 1)
        )
    }

    /**
     * X5010 is always sent, with succeed set to cancelResult. When cancelResult is 1, X5011 is
     * sent as well with the error text. The default "" leaves only the prefix in exceptionData.
     */
    fun reportCancelTripResult(cancelResult: Int, cancelErrorMsg: String = "") {
        EventLogger.track("X5010", TAG) {
            succeed = cancelResult
            tripOrderDetailInfo?.let {
                // 自有属性
                it.mapToReportProperties(this)
            }
        }
        if (cancelResult == 1) {
            // 失败时上报异常信息
            EventLogger.track("X5011", TAG) {
                exceptionData = "订单取消失败：$cancelErrorMsg"
                tripOrderDetailInfo?.let {
                    // 自有属性
                    it.mapToReportProperties(this)
                }
            }
        }
    }

    companion object {
        const val TAG = "TripBeforeFragment"

        /** The confirm dialog shown (TripShowListener action 1). */
        @JvmStatic
        fun onConfirmCancelDismissed(fragment: TripBeforeFragment, dialog: DialogInterface) {
            EventLogger.track("X5012", TAG) {
                fragment.tripOrderDetailInfo?.let {
                    // 自有属性
                    it.mapToReportProperties(this)
                }
            }
        }

        private const val KEY_TRIP_ORDER_DETAIL_INFO = "tripOrderDetailInfo"
        private const val KEY_ORDER_CODE = "orderCode"

        /**
         * Both values go into the arguments and are read back in onAfterViews.
         */
        fun newInstance(orderCode: String, detailInfo: TripOrderDetailInfo) =
            TripBeforeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_TRIP_ORDER_DETAIL_INFO, detailInfo)
                    putString(KEY_ORDER_CODE, orderCode)
                }
            }
    }
}
