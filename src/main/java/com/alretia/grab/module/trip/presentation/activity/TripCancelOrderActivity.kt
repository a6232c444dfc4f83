/*
 * Runs the cancel-order screen: for a passenger cancellation it loads cancel reasons, lets the
 * user pick one and submit it, then shows the cancelled state with recall and back-to-map actions.
 * ARouter.inject in onBeforeViews fills the route fields first. onAfterViews then starts
 * collecting two view-model flows, loads data, builds the views and wires the clicks, in that
 * order. The isCanceledSuccess flag is shared by canBack, the submit button, navigateToMapLocation
 * and freshCancelResult. A cancel response code of 601 opens a confirm dialog, and 200 opens order
 * details and finishes this screen.
 */
package com.alretia.grab.module.trip.presentation.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.TripOrderCancelReason
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.extands.copyCommonProperties
import com.alretia.grab.module.trip.extands.getResString
import com.alretia.grab.module.trip.presentation.adapter.CancelReasonAdapter
import com.alretia.grab.module.trip.presentation.dialog.CustomDialog
import com.alretia.grab.module.trip.presentation.viewmodel.TripOrderViewModel
import com.alretia.lib_network.data.ResponseCode
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.ext.gson
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.toJson
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.extands.buildParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.bus.EventBus
import app.exception.extractKeyStackInfo
import component.biz.BizException
import os.android.LogTrace
import trip.binding.TripCancelBinding

/**
 * navTo navigates to this same path, so both must stay equal.
 */
@Route(path = "/trip/cancel_order")
class TripCancelOrderActivity : BaseActivity<TripCancelBinding>() {
    /**
     * viewModels() scopes the view model to this activity, so both flows collected in
     * observeViewModel come from one instance.
     */
    private val tripOrderViewModel: TripOrderViewModel by viewModels()
    /**
     * Assigned in initRV. Until then the safe call in the reasons success branch skips submitList.
     */
    private var reasonAdapter: CancelReasonAdapter? = null

    /**
     * Built once in initDialog and reused. It is shown only for response code 601, and only when
     * it is not already showing.
     */
    private var customDialog: CustomDialog? = null

    /**
     * Filled from the Parcelable extra. When that extra is absent, initData rebuilds it from
     * pickUpPointString.
     */
    @Autowired(name = "pickUpPoint")
    @JvmField
    var pickUpPoint: Itinerary? = null

    /**
     * JSON copy of the pick-up point written by navTo. Empty means there is nothing to rebuild
     * from.
     */
    @Autowired(name = "pickUpPointString")
    @JvmField
    var pickUpPointString = ""

    @Autowired(name = "getOffPoint")
    @JvmField
    var getOffPoint: Itinerary? = null

    @Autowired(name = "getOffPointString")
    @JvmField
    var getOffPointString = ""

    /**
     * When null, initData skips the title setup and the reason request, and submit sends "" as the
     * order code.
     */
    @Autowired(name = "orderCode")
    @JvmField
    var orderCode: String? = null

    /**
     * The -1 default matches neither CANCELED_BY_PASSENGER (0) nor CANCELED_BY_DRIVER (1), so
     * neither the reason fetch nor the driver title applies.
     */
    @Autowired(name = "orderCanceledType")
    @JvmField
    var orderCanceledType = -1

    /**
     * navTo does not pass this extra, so it starts false unless a caller adds it. It becomes true
     * after a 200 cancel response or a 416 reasons error.
     */
    @Autowired(name = "isCanceledSuccess")
    @JvmField
    var isCanceledSuccess = false

    @Autowired(name = "trackerProperties")
    @JvmField
    var trackerProperties: EventLogRequest.Properties? = null

    /**
     * Set by tapping a reason in the list and cleared after a successful cancel. Submit does
     * nothing while it is null.
     */
    private var selectReason: TripOrderCancelReason? = null

    override fun inflateViewBinding(inflater: LayoutInflater): TripCancelBinding =
        TripCancelBinding.inflate(inflater)

    override fun onBeforeViews() {
        isFitsSystemWindows = false
        // Must run before onAfterViews, since every later step reads the injected fields.
        ARouter.getInstance().inject(this)
    }

    override fun onAfterViews() {
        observeViewModel()
        initData()
        initView()
        setupOnClickListeners()
    }

    override fun canBack(): Boolean {
        // Back is allowed only while the order is not yet cancelled.
        return !this.isCanceledSuccess
    }

    override fun onBackBlocked() {
        super.onBackBlocked()
        // navigateToMapLocation posts the clear-place event and, once cancelled, opens the map
        // page instead of just finishing.
        navigateToMapLocation()
    }

    private fun setupOnClickListeners() {
        binding?.apply {
            // 提交
            btnSubmit.setOnClickListener(TripCancelClickListener(this@TripCancelOrderActivity, 0))
            //点击重新呼叫
            btnOrderCanceledRecall.setOnClickListener(TripCancelClickListener(this@TripCancelOrderActivity, 1))
        }
    }

    private fun onSubmitClick() {
        // After cancellation the submit button acts as "back to map" and sends no request.
        if (isCanceledSuccess) {
            navigateToMapLocation()
            return
        }
        val reason = selectReason
        // Needs both a picked reason and an enabled button. The button is enabled by a
        // reason tap, or by freshCancelResult on success.
        if (reason != null && binding?.btnSubmit?.isEnabled == true) {
            // Passenger submit uses type "0", with 0 when the reason has no id. The
            // response arrives through the tripOrderCancelTripOrder flow.
            tripOrderViewModel.cancelOrder(
                orderCode = orderCode ?: "",
                confirm = "0",
                reason = selectReason?.id?.toLong() ?: 0,
                reasonTitle = selectReason?.title
            )

            EventLogger.track("X5017", "TripCancelOrderActivity") {
                cancelReason = selectReason?.title
                copyCommonProperties(trackerProperties)
            }
        }
    }

    private fun onRecallClick() {
        // Local copies allow smart casts. If either point is missing, the click does
        // nothing.
        val pickUpPoint = pickUpPoint
        val getOffPoint = getOffPoint
        if (pickUpPoint != null && getOffPoint != null) {

            EventLogger.track("X5018", "TripCancelOrderActivity") {
                copyCommonProperties(trackerProperties)
            }

            // Reopens the trip main screen with both points and reCallCar=true, then
            // closes this one.
            RouterManager.navigate(
                this@TripCancelOrderActivity, "/trip/main",
                mapOf(
                    "pickUpPoint" to pickUpPoint,
                    "getOffPoint" to getOffPoint,
                    "reCallCar" to true
                )
            )
            finish()
        }

    }


    private fun initData() {
        binding?.let { binding ->
            orderCode?.let {
                binding.tripOrderCancelType.text =
                    resources.getString(R.string.order_canceled_reason_title)
                binding.btnOrderCanceledRecall.visibility =
                    View.INVISIBLE
                binding.btnSubmit.text = resources.getString(R.string.order_canceled_submit)
                // Reasons are fetched only for a passenger cancellation not yet completed. A
                // driver cancellation (type 1) shows no list data.
                if (orderCanceledType == CANCELED_BY_PASSENGER && !isCanceledSuccess) {

                    lifecycleScope.launch {
                        tripOrderViewModel.getTripOrderCancelReasons(it)
                    }
                }
            }
        }

        // 路由未带上对象时，从 JSON 字符串还原上下车点
        try {
            // Falls back to the JSON string only when the Parcelable extra was missing. A parse
            // failure is logged and leaves the point null.
            if (pickUpPoint == null && pickUpPointString.isNotEmpty()) {
                pickUpPoint = runCatching {
                    gson(true).fromJson<Itinerary>(
                        pickUpPointString,
                        object : TypeToken<Itinerary>() {}.type
                    )
                }.onFailure {
                    LogTrace.e("GsonExt", it.stackTraceToString())
                }.getOrNull()
            }
            if (getOffPoint == null && getOffPointString.isNotEmpty()) {
                getOffPoint = runCatching {
                    gson(true).fromJson<Itinerary>(
                        getOffPointString,
                        object : TypeToken<Itinerary>() {}.type
                    )
                }.onFailure {
                    LogTrace.e("GsonExt", it.stackTraceToString())
                }.getOrNull()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "from json to Itinerary error:${e.message}")
        }


        // Null or empty names display as "".
        val pickUpName =
            pickUpPoint?.name?.takeIf { it.isNotEmpty() } ?: ""


        val getOffName = getOffPoint?.name?.takeIf { it.isNotEmpty() } ?: ""



        // initView sets the same texts again afterwards.
        binding?.tripPickupGetoffView?.setTexts(
            pickUpName,
            getOffName
        )
    }

    private fun initToolBar() {
        binding?.let {
            setSupportActionBar(it.tripOrderCancelToolbar)
            it.tripOrderCancelToolbar.title = ""
            // Toolbar back takes the same path as a blocked back press.
            it.tripOrderCancelToolbar.setNavigationOnClickListener(TripCancelClickListener(this, 2))
        }
    }

    private fun onToolbarBack() {
        LogUtil.d(
            message = "$TAG toolbar back isCanceledSuccess=== $isCanceledSuccess"
        )

        navigateToMapLocation()
    }

    /**
     * The dialog must exist before any 601 response, and the list before reasons arrive.
     * freshCancelResult runs last, so its button text and enabled state replace those set in
     * initData.
     */
    private fun initView() {
        initDialog()
        initToolBar()
        initRV()
        val pickUpName =
            pickUpPoint?.name?.takeIf { it.isNotEmpty() } ?: ""


        val getOffName = getOffPoint?.name?.takeIf { it.isNotEmpty() } ?: ""
        binding?.tripPickupGetoffView?.setTexts(
            pickUpName,
            getOffName
        )


        //刷新页面状态
        freshCancelResult()

    }

    private fun initDialog() {

        customDialog = CustomDialog(this).apply {
            // Tracks every time the dialog is shown, including repeat showings.
            this.setOnShowListener(TripShowListener(this@TripCancelOrderActivity, 0))
            // 设置消息
            setMessage(this@TripCancelOrderActivity.getResString(R.string.dialog_order_cancel_msg_driver_arriving))

            // 设置标题
            setTitleText(this@TripCancelOrderActivity.getResString(R.string.dialog_order_cancel_title))

            // 设置负面按钮文本
            val negativeText =
                this@TripCancelOrderActivity.getResString(R.string.dialog_order_cancel_call_car)
            // 设置正面按钮文本
            val positiveText =
                this@TripCancelOrderActivity.getResString(R.string.dialog_order_cancel_wait_more_time)
            // Negative button retries the cancel with type "1" and the chosen reason, or code 12
            // when none is chosen. Its result goes through the same flow, so a 200 finishes the
            // screen.
            setNegativeButton(negativeText) {
                tripOrderViewModel.cancelOrder(
                    orderCode = orderCode,
                    confirm = "1",
                    reason = selectReason?.id?.toLong() ?: 12,
                    reasonTitle = selectReason?.title
                )
                EventLogger.track("X5015", "TripCancelOrderActivity") {
                    succeed = 0
                    copyCommonProperties(trackerProperties)
                }
            }

            // Positive button only tracks and dismisses, so the order stays active.
            setPositiveButton(positiveText) {
                EventLogger.track("X5015", "TripCancelOrderActivity") {
                    succeed = 1
                    copyCommonProperties(trackerProperties)
                }
                this.dismiss()
            }

        }
    }


    private fun initRV() {
        reasonAdapter = CancelReasonAdapter().apply {
            onItemClickListener = { position, item ->
                binding?.btnSubmit?.isEnabled = true
                selectReason = item
            }
        }

        binding?.recyclerReasons?.layoutManager = LinearLayoutManager(this)
        binding?.recyclerReasons?.adapter = reasonAdapter
    }

    private fun navigateToMapLocation() {
        // Posted on both paths. Only a completed cancellation opens the map page.
        EventBus.with<Boolean>("event_clear_place").postValue(true)
        if (!isCanceledSuccess) {
            finish()
            return
        }
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing map page to the front instead of
        // stacking a new one.
        RouterManager.navigate(
            this, "/app/mapLocationsPage",
            buildParams("pickUpPoint" to pickUpPoint),
            flag = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        )
        finish()
    }


    private fun observeViewModel() {
        // One collector per flow. Both live as long as lifecycleScope.
        lifecycleScope.launch(Dispatchers.Main) {
            tripOrderViewModel.tripOrderCancelReason.collect { result ->
                when (result) {
                    is ResultState.Success -> {
                        dismissTipLoading()
                        // A null data or reasons value submits null to the adapter.
                        reasonAdapter?.submitList(result.data?.reasons)
                        EventLogger.track("X5016", "TripCancelOrderActivity") {
                            copyCommonProperties(trackerProperties)
                            // Titles are joined with "-". For example, "A" and "B" become "A-B",
                            // and a null title becomes "".
                            cancelReason =
                                result.data?.reasons?.joinToString(separator = "-") { item ->
                                    item.title ?: ""
                                }

                        }
                    }

                    is ResultState.Error -> {
                        dismissTipLoading()
                        val cause = result.throwable

                        // A BizException with code 416 switches the screen to the cancelled layout
                        // instead of showing error text.
                        if (cause is BizException && cause.bizCode.code == 416) {
                            //当前单子已经取消成功了
                            isCanceledSuccess = true
                            freshCancelResult()
                        } else {
                            binding?.tvOrderCanceledTips?.text = "请求报错了！"

                        }

                        LogUtil.e(TAG, "取消原因列表请求失败", result.throwable, saveToFile = true)

                    }

                    is ResultState.Loading -> {
                        // Keeps the reason loader visible for at least LOADING_MIN_DURATION. The
                        // cancel request's loader has no minimum.
                        showTipLoading(minDuration = LOADING_MIN_DURATION)
                    }

                    is ResultState.Empty -> {
                        dismissTipLoading()
                    }
                }
            }

        }


        lifecycleScope.launch(Dispatchers.Main) {
            tripOrderViewModel.tripOrderCancelTripOrder.collect {
                when (it) {
                    is ResultState.Error -> {
                        LogUtil.d(TAG, "cancel order error", saveToFile = true)
                        // A failed request shows a toast and logs two events, X5010 with succeed =
                        // 1 and X5011 with the key stack info.
                        ToastHelper.showShort(R.string.order_canceled_failed.res2String())
                        EventLogger.track("X5010", "TripCancelOrderActivity") {
                            succeed = 1
                            copyCommonProperties(trackerProperties)
                        }

                        EventLogger.track("X5011", "TripCancelOrderActivity") {
                            exceptionData =
                                extractKeyStackInfo(it.throwable)
                            copyCommonProperties(trackerProperties)
                        }
                        dismissTipLoading()
                    }

                    is ResultState.Loading -> {
                        showTipLoading()

                    }

                    is ResultState.Success -> {
                        dismissTipLoading()
                        // The pair carries a status code and a message.
                        handleCancelOrderResponse(it.data)
                    }

                    else -> {
                        dismissTipLoading()
                    }
                }
            }

        }

    }

    /**
     * 处理取消订单的结果（状态码, 提示信息）
     * */
    fun handleCancelOrderResponse(response: Pair<Int, String>?) {
        LogUtil.d(
            TAG, "handleCancelOrderResponse:${response}", saveToFile = true
        )
        // A null result is logged and ignored.
        if (response == null) return
        val code = response.first
        val message = response.second
        when (code) {
            ResponseCode.SUCCESS -> {
                EventLogger.track("X5010", "TripCancelOrderActivity") {
                    succeed = 0
                    copyCommonProperties(trackerProperties)
                }
                EventLogger.track("X1102", "TripActivity") {
                    copyCommonProperties(trackerProperties)
                    orderStatus = TripOrderStatus.CANCELED.orderStatus.toString()
                }

                // State is reset before navigating, so the screen reads as cancelled if it is
                // still visible.
                selectReason = null
                isCanceledSuccess = true
                orderCanceledType = CANCELED_BY_PASSENGER
                //清除订单详情页面
                ActivityTracker.finishActivity(TripOrderDetailActivity::class.java)
                RouterManager.navigate(
                    this, "/trip/order_details", mapOf(
                        "pickUpPoint" to pickUpPoint,
                        "getOffPoint" to getOffPoint,
                        "orderCode" to orderCode

                    )
                )
                EventBus.with<Boolean>("event_clear_place").postValue(true)

                // 当前页面关闭
                finish()
            }

            // Puts the response message into the dialog. Skipping the call while the dialog is
            // showing avoids re-showing it.
            ResponseCode.NEED_CONFIRM_CANCEL -> {
                customDialog?.let {
                    if (!it.isShowing) {
                        customDialog?.setMessage(message)
                        customDialog?.show()
                    }

                }

            }

            else -> {
                // For example, code 500 with message "x" shows a toast reading "x".
                ToastHelper.showShort(response.second)

            }
        }


    }


    /**
     * Switches between the reasons layout and the cancelled layout based on isCanceledSuccess.
     */
    private fun freshCancelResult() {
        if (isCanceledSuccess) {
            binding?.rlOrderCanceledEnd?.visibility = View.VISIBLE
            binding?.recyclerReasons?.visibility = View.GONE
            binding?.btnOrderCanceledRecall?.visibility = View.VISIBLE
            binding?.tripOrderCancelType?.text =
                resources.getString(R.string.order_canceled_successed)
            binding?.btnSubmit?.text = resources.getString(R.string.order_canceled_back_to_map)
            binding?.btnSubmit?.isEnabled = true

        } else {
            binding?.rlOrderCanceledEnd?.visibility = View.GONE
            binding?.recyclerReasons?.visibility = View.VISIBLE
            binding?.let {
                it.btnOrderCanceledRecall.visibility = View.INVISIBLE
                it.btnSubmit.text = resources.getString(R.string.order_canceled_submit)
                // Submit stays disabled until a reason is tapped.
                it.btnSubmit.isEnabled = false
            }

        }
        // Applied after either branch, so a driver cancellation always shows the driver title,
        // even in the cancelled layout.
        if (orderCanceledType == CANCELED_BY_DRIVER) {
            binding?.tripOrderCancelType?.text =
                resources.getString(R.string.order_canceled_by_driver)
        }


    }


    companion object {
        const val TAG = "TripCancelOrderActivityTAG"

        /*
         * Entry points of TripCancelClickListener (action 0 submit, 1 recall, 2 toolbar back) and of
         * TripShowListener (action 0, the driver-arriving dialog shown).
         */
        @JvmStatic
        fun onViewClick(target: TripCancelOrderActivity, v: View) = target.onSubmitClick()

        @JvmStatic
        fun onActionClick(target: TripCancelOrderActivity, v: View) = target.onRecallClick()

        @JvmStatic
        fun onButtonClick(target: TripCancelOrderActivity, v: View) = target.onToolbarBack()

        @JvmStatic
        fun onDialogShow(target: TripCancelOrderActivity, dialog: DialogInterface) {
            EventLogger.track("X5013", "TripCancelOrderActivity") {
                copyCommonProperties(target.trackerProperties)
            }
        }

        const val CANCELED_BY_DRIVER = 1

        //乘客取消
        const val CANCELED_BY_PASSENGER = 0

        /**
         * Sends each point both as an object and as a JSON string, so the screen can rebuild a
         * point when the object extra is missing. isCanceledSuccess is not passed.
         */
        fun navTo(
            activity: Activity,
            pickUpPoint: Itinerary?,
            getOffPoint: Itinerary?,
            orderCode: String,
            orderCanceledType: Int,
            trackerProperties: EventLogRequest.Properties
        ) {
            RouterManager.navigate(
                activity, "/trip/cancel_order",
                mapOf(
                    "pickUpPoint" to pickUpPoint,
                    "pickUpPointString" to pickUpPoint?.toJson(),

                    "getOffPoint" to getOffPoint,

                    "getOffPointString" to getOffPoint?.toJson(),
                    "orderCode" to orderCode,
                    "orderCanceledType" to orderCanceledType,
                    "trackerProperties" to trackerProperties

                )
            )

        }

        /**
         * 请求时加载框最少显示 600ms
         * */
        private const val LOADING_MIN_DURATION = 600L
    }
}
