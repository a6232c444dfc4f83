/*
 * Shows the bottom panel for a ride in progress: driver and vehicle details, status texts, route
 * distance and time, and the actions for calling, cancelling, customer service, emergency help and
 * not-boarded reports. Order data arrives first through the fragment arguments and later from the
 * activity-scoped TripOrderViewModel. Each arrival runs initData and then freshOrderStatus, which
 * refreshes the map, the texts and the status layout, and asks NotBoardedVM whether to raise its
 * panels. The host activity, when it implements BizController, owns the waiting countdown, the map
 * offset and the boarding flows. Unread chat counts are polled only between onResume and onPause.
 */
package com.alretia.grab.module.trip.presentation.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.ArrayMap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.pridatro.lib.common.R as CommonR
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.libcommon.utils.HtmlTextUtils
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.libcommon.utils.TimeUtils
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.ActionButtonType
import com.alretia.grab.module.trip.data.model.GetUnReadRequest
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderDriverInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.data.model.TripOrderVehincleInfo
import com.alretia.grab.module.trip.data.model.UnReadMethod
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.grab.module.trip.presentation.activity.TripCancelOrderActivity
import com.alretia.grab.module.trip.presentation.dialog.NotBoardedPanel
import com.alretia.libbase.db.AppDatabase
import com.alretia.grab.module.trip.presentation.dialog.NotPickedUpOptionsPanel
import com.alretia.grab.module.trip.presentation.helper.UnReadPollingController
import com.alretia.grab.module.trip.presentation.interfaces.BizController
import com.alretia.grab.module.trip.presentation.viewmodel.NotBoardedVM
import com.alretia.grab.module.trip.presentation.viewmodel.TripOrderViewModel
import com.alretia.grab.module.trip.ui.trip.order.TripOrderTracker2
import com.alretia.lib_network.eventtracker.EventPropertiesBuilder
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.arouter.RouterMap
import com.alretia.libbase.base.BaseFragment
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.ext.collectWithLifecycleRaw
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.jumpToServiceCenter
import com.alretia.libbase.ext.load
import com.alretia.libbase.ext.loadCircle
import com.alretia.libbase.ext.onHeightChanged
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.ext.widthAndHeight
import com.alretia.libbase.util.LogUtil
import trip.binding.EmergencyCallDialogBinding
import trip.binding.FragmentTripInprogressBinding
import grab.user.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import os.android.mvi.ui.UiEvent
import xml.ui.view.onSingleClick

class TripInProgressFragment : BaseFragment<FragmentTripInprogressBinding>() {


    companion object {
        // 统一常量管理
        const val TAG = "TripInProgressFragment"
        /**
         * These keys are shared by newInstance and onBeforeViews, so renaming one without the
         * other leaves detailInfo null and orderStatus at its default.
         */
        private const val KEY_TRIP_ORDER_DETAIL_INFO = "tripOrderDetailInfo"
        private const val KEY_ORDER_STATUS = "orderStatus"

        /**
         * 创建Fragment实例
         */
        fun newInstance(detailInfo: TripOrderDetailInfo, orderStatus: Int): TripInProgressFragment {
            // Arguments go through a Bundle rather than constructor parameters, so the fragment
            // manager can recreate the fragment and still find the order data.
            val fragment = TripInProgressFragment()
            val args = Bundle()
            args.putParcelable(KEY_TRIP_ORDER_DETAIL_INFO, detailInfo)
            args.putInt(KEY_ORDER_STATUS, orderStatus)
            fragment.arguments = args
            return fragment
        }

        /** Entry points of FragmentDialogClickListener: action 0 the consulate, any other the emergency contact. */
        @JvmStatic
        fun handleConsulateCall(owner: TripInProgressFragment, dialog: Dialog, v: View) = owner.handleConsulateCall(dialog)

        @JvmStatic
        fun handleEmergencyContactCall(owner: TripInProgressFragment, dialog: Dialog, v: View) =
            owner.handleEmergencyContactCall(dialog)
    }

    /**
     * Holds the latest order snapshot. It starts from the arguments and is replaced by every
     * non-null value from tripOrderViewModel; all rendering reads from here.
     */
    internal var detailInfo: TripOrderDetailInfo? = null

    /**
     * Derived from detailInfo by initData. It is null when the order has no driver, and then
     * callDriver does nothing.
     */
    internal var driverInfo: TripOrderDriverInfo? = null
    private var carInfo: TripOrderVehincleInfo? = null

    private var pickUpPoint: Itinerary? = null
    private var getOffPoint: Itinerary? = null

    /**
     * Holds the default status until onBeforeViews or a view-model update replaces it.
     * freshOrderStatus reads this field, not detailInfo.orderStatus.
     */
    internal var orderStatus: Int = TripOrderStatus.DEFAULT.orderStatus
    /**
     * Left empty when the order has no businessOrderId. Only the emergency-call tracking event
     * reads it.
     */
    internal var orderCode: String = ""

    /**
     * Activity-scoped, so the host activity and this fragment observe the same order detail flow
     * and map state.
     */
    private val tripOrderViewModel: TripOrderViewModel by activityViewModels()

    /**
     * Assigned only in initView. onResume and onPause use it, so initView must have run before
     * either lifecycle callback, or the lateinit access throws.
     */
    private lateinit var pollingController: UnReadPollingController
    private var redPointPollingController: UnReadPollingController? = null
    /**
     * Lazy because requireActivity only works while attached. The first access happens from a
     * panel callback, when the fragment is attached.
     */
    internal val configDatabase: AppDatabase by lazy { AppDatabase.getDatabase(requireActivity()) }
    /**
     * 未上车相关的 ViewModel
     */
    internal val notBoardedVM: NotBoardedVM by viewModels()

    override fun onBeforeViews() {
        super.onBeforeViews()
        // 取出在 newInstance 中装入的参数
        arguments?.let { bundle ->
            detailInfo = bundle.getParcelable(KEY_TRIP_ORDER_DETAIL_INFO)
            // A missing key falls back to the default status rather than zero.
            orderStatus = bundle.getInt(KEY_ORDER_STATUS, TripOrderStatus.DEFAULT.orderStatus)
        }
    }

    override fun inflateViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FragmentTripInprogressBinding {
        return FragmentTripInprogressBinding.inflate(layoutInflater, container, false)
    }

    override fun onAfterViews() {
        super.onAfterViews()

        // initData must run before initView, because initView calls freshOrderStatus, whose
        // renderers read driverInfo and carInfo.
        initData()
        setupObserverVM()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Restarts unread polling each time the screen returns; onPause clears it, so polling
        // never runs in the background.
        getUnReadRequest()
    }

    override fun onPause() {
        super.onPause()
        pollingController.clear()
        redPointPollingController?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the hosting activity's countdown is stopped. It is started again by updateTitleDesc
        // when a DRIVER_ARRIVED snapshot is rendered.
        bizController?.stopWaitingCountdownTimer()
    }

    private var curPhoneNumber = ""

    /**
     * 检查并处理电话拨打请求
     */
    private fun checkAndCall(phone: String) {
        // Keeps the last dialed number in curPhoneNumber before dialing.
        curPhoneNumber = phone
        callPhone(curPhoneNumber)
    }

    private fun callPhone(phone: String) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in. The user still has to
            // place the call, so no call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:$phone")
            intent.setData(data)
            startActivity(intent)
        } catch (e: Exception) {
            // Any failure, such as no app handling the dial intent, is logged and swallowed so the
            // click has no visible effect.
            LogUtil.e(TAG, "call Phone error:${e.message}")
        }
    }

    internal fun callDriver() {
        try {
            // Used by the call button, the options panel and the CALL_PHONE action. Nothing
            // happens while driverInfo is null.
            driverInfo?.let {
                checkAndCall(it.phone_number)
            }

        } catch (e: Exception) {
            LogUtil.e(TAG, "call Driver error:${e.message}")
        }
    }


    /**
     * 行程订单状态处理器
     */
    internal fun freshOrderStatus() {
        // Everything depends on detailInfo; with no snapshot the call is a no-op, and the map is
        // not refreshed either.
        detailInfo?.let { details ->
            // 获取订单状态
            val status = TripOrderStatus.realValuesOf(orderStatus)

            // 获取路线点数据
            val routePoints = details.tracker?.route?.encoded_polyline

            // 更新地图视图
            tripOrderViewModel.freshMapView(routePoints, status, details)

            // Without a binding, the texts are skipped but the map refresh, the layout logging and
            // the NotBoardedVM trigger still run.
            val binding = bindingOrNull
            if (binding != null) {
                // 设置标题和详情

                binding.tvTripTip.setText(details.describeInfor?.headerTxt)
                // Hidden when headerTxt is null or empty, so no blank row is left in the panel.
                binding.tvTripTip.visibleOrGone(!details.describeInfor?.headerTxt.isNullOrEmpty())

                binding.tvStatusTitle.text = details.describeInfor?.titleTxt
                // 1. 显式指定变量类型为 String
                val rawDetailText: String = details.describeInfor?.detailTxt ?: ""
                // 2. 完整调用链（带参数）
                binding.tvStatusSubtitle.text = HtmlTextUtils.parseScopeColoredText(rawDetailText)

                // Fills tvTitleDesc with the countdown or the route text, depending on the status.
                updateTitleDesc(details)
            } else {
                LogUtil.w(
                    javaClass.simpleName,
                    "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
                )
            }
            // Applies the driving or non-driving layout and fills the driver row.
            renderUiByStatus(details)

            // Lets NotBoardedVM decide, from this snapshot, whether to emit ShowNotBoardedPanel;
            // handleNotBoardedEvent then shows the panel.
            notBoardedVM.sendUiIntent(NotBoardedVM.Intent.TryTriggerNotBoardedJob(details))
        }
    }

    /**
     * Evaluated on every access and null when the activity does not implement BizController, so
     * each bizController?.call is skipped silently.
     */
    private val bizController: BizController?
        get() = (activity as? BizController)

    /*
    * 轮询获取是否有新的聊天消息
    * */
    private fun getUnReadRequest() {
        // 直接检查 detailInfo 和 driverMsgVo 是否都存在，并且 sendMsgEffective 为 true
        if (detailInfo?.driverMsgVo?.sendMsgEffective == true) {

            // The request carries the Info method type and a single-element list with
            // externalOrderId, or an empty string when that id is null.
            pollingController.update(
                GetUnReadRequest(
                    UnReadMethod.Info.type,
                    listOf(detailInfo?.externalOrderId ?: "")
                )
            )

            // The red-point controller gets a default request and has an empty callback, so its
            // results are not shown here.
            redPointPollingController?.update(GetUnReadRequest())
        }
    }

    private fun gotoTripCancelOrder() {
        try {
            val data = detailInfo?.itinerary
            val orderId = detailInfo?.businessOrderId ?: ""
            // At least two itinerary entries are needed: the first becomes the pickup point and
            // the second the drop-off point. With fewer, the click does nothing.
            if (!data.isNullOrEmpty() && data.size > 1) {

                pickUpPoint = data[0]
                getOffPoint = data[1]

                pickUpPoint?.let { pickUp ->
                    getOffPoint?.let { getOff ->
                        val trackProperties =
                            EventPropertiesBuilder.build {
                                // Tracking properties come from the order through
                                // mapToReportProperties and are passed on to the cancel screen.
                                detailInfo?.let { info ->
                                    info.mapToReportProperties(this)
                                }
                            }
                        TripCancelOrderActivity.navTo(
                            requireActivity(),
                            pickUp, getOff, orderId,
                            0, trackProperties
                        )
                    }
                }

            }
        } catch (e: Exception) {
            // A failure while building or navigating is only logged, leaving the user on this
            // screen.
            LogUtil.e(TAG, "gotoTripCancelOrder error:${e.message}")
        }

    }

    /**
     * 根据订单状态调整布局显示
     */
    private fun adjustLayoutForTripStatus(isStatusStarted: Boolean) {
        // Every visibility pair here is mutually exclusive, so exactly one of the before-trip and
        // in-trip layouts shows for a given flag.
        bindingOrNull?.apply {
            // 行程开始后隐藏的控件
            clCarInfo.visibleOrGone(!isStatusStarted)

            // 行程开始后显示的控件
            tvCarDetailInfo.visibleOrGone(isStatusStarted)
            llTripIngBeforeButtonContainer.visibleOrGone(!isStatusStarted)
            clCommunication.visibleOrGone(!isStatusStarted)

            llTripIngButtonContainer.visibleOrGone(isStatusStarted)


            // 调整司机头像大小
            val avatarSize = (if (isStatusStarted) 32f else 24f).dp2px()
            // The avatar is 32dp square once the trip has started and 24dp before, converted to
            // pixels by dp2px.
            imgDriverAvatar.widthAndHeight(avatarSize, avatarSize)
        } ?: LogUtil.w(
            javaClass.simpleName,
            "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
        )
    }

    /**
     * 更新路线信息UI
     */
    private fun updateRouteUI(
        title: String? = null,
        distance: Double,
        duration: Int,
        suffix: String? = null
    ) {
        // The result is one styled line. For example, title "预计", distance 12.5, duration 25 and
        // suffix "分钟后到达" give "预计12.5公里", a 6dp gap, then "25分钟后到达".
        bindingOrNull?.tvTitleDesc?.apply {
            val builder = SpanUtils().apply {
                // A null title or suffix is left out, so the WAITING_FOR_BOARDING text starts
                // directly with the distance.
                title?.let { append(it) }
                // Each number is followed by a setForegroundColor call with TWCS_004, and the unit
                // text comes between them.
                append("$distance").setForegroundColor(res2Color(CommonR.color.TWCS_004))
                    .append("公里").appendSpace(6f.dp2px()).append("$duration")
                    .setForegroundColor(res2Color(CommonR.color.TWCS_004))
                suffix?.let { append(it) }
            }
            text = builder.create()
        }

    }

    /**
     * 更新标题描述
     */
    private fun updateTitleDesc(details: TripOrderDetailInfo) {
        bindingOrNull?.apply {

            // This reads details.orderStatus, while freshOrderStatus uses the orderStatus field.
            // The two agree after a view-model update because both are set from the same info.
            val status = TripOrderStatus.realValuesOf(details.orderStatus)

            when (status) {

                // 等待接驾中
                TripOrderStatus.DRIVER_ARRIVED -> {
                    // Starts collecting the activity's timer ticks so that updateWaitingUI can
                    // rewrite tvTitleDesc every second while the driver waits.
                    observeWaitingTimer()
                    tvTitleDesc.visibleOrGone(true)
                    val arrivalTime =
                        details.tracker?.arrival_timestamp ?: (System.currentTimeMillis() / 1000)
                    // When the tracker has no arrival timestamp, the current time in epoch seconds
                    // is used, so the countdown starts from now.
                    bizController?.startWaitingCountdownTimer(arrivalTime)
                }
                // 司机接驾中
                TripOrderStatus.WAITING_FOR_BOARDING -> {
                    // Every status other than DRIVER_ARRIVED stops the countdown, so stale waiting
                    // text does not replace the route line.
                    bizController?.stopWaitingCountdownTimer()
                    // Without route data the method returns early, leaving tvTitleDesc as it was.
                    val route = details.tracker?.route ?: return
                    tvTitleDesc.visibleOrGone(true)
                    // The route duration is converted from seconds by TimeUtils.secondToMinute
                    // before it is shown.
                    val tripTime = TimeUtils.secondToMinute(route.duration_in_seconds)
                    updateRouteUI(duration = tripTime, distance = route.getDistanceKilometer(), suffix = "分钟")
                }

                // Same route data as the previous branch, with the prefix "预计" and an arrival
                // suffix instead of a plain minutes unit.
                TripOrderStatus.DRIVER_ING -> {
                    bizController?.stopWaitingCountdownTimer()
                    val route = details.tracker?.route ?: return
                    tvTitleDesc.visibleOrGone(true)
                    val tripTime = TimeUtils.secondToMinute(route.duration_in_seconds)
                    updateRouteUI(
                        title = "预计",
                        distance = route.getDistanceKilometer(),
                        duration = tripTime,
                        suffix = "分钟后到达"
                    )
                }

                else -> {
                    // Other statuses hide the description line entirely.
                    tvTitleDesc.visibleOrGone(false)
                    bizController?.stopWaitingCountdownTimer()
                }
            }
        } ?: LogUtil.w(
            javaClass.simpleName,
            "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
        )

    }


    /**
     * 初始化数据
     */
    internal fun initData() {
        // 使用安全调用操作符处理可能为null的detailInfo
        orderCode = detailInfo?.businessOrderId ?: ""
        // Driver and vehicle are re-derived on every snapshot, so they stay consistent with
        // detailInfo; a missing detailInfo nulls both.
        driverInfo = detailInfo?.driver
        carInfo = detailInfo?.vehicle
    }

    /**
     * 初始化视图
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // Renders the argument snapshot first, before the listeners are attached.
        freshOrderStatus()
        bindingOrNull?.apply {
            // 面板高度变化时同步地图底部偏移
            container.onHeightChanged { height ->
                bizController?.setMapBottomOffset(height)
            }
            llCallPhone.onSingleClick { callDriver() }
            // Both controllers use the fragment's lifecycleScope rather than the view's, and
            // unread results feed the communication view's badge.
            pollingController = UnReadPollingController(TAG, lifecycleScope) { unReadInfo ->
                viewCommunication.updateUnRead(unReadInfo)
            }
            // Created with an empty callback, so only its requests run and nothing is rendered
            // from them.
            redPointPollingController = UnReadPollingController("TripDetailActivity", lifecycleScope) { }
            initListener()
        } ?: LogUtil.w(
            javaClass.simpleName,
            "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
        )
    }


    /**
     * 监听观察viewmodel
     */
    private fun setupObserverVM() {
        // collectLatest cancels any render still in progress when a newer snapshot arrives. Only
        // Success results are rendered, so the last snapshot stays on screen meanwhile.
        viewLifecycleOwner.lifecycleScope.launch {
            tripOrderViewModel.tripOrderDetailInfo.collectLatest { result ->
                val info = (result as? ResultState.Success)?.data
                if (info != null) {
                    // Field order matters: detailInfo and orderStatus are set, then initData
                    // refreshes driverInfo and carInfo before freshOrderStatus renders.
                    detailInfo = info
                    orderStatus = info.orderStatus
                    initData()
                    freshOrderStatus()
                }
            }
        }

        // 监听 NotBoardedVM 事件并驱动弹窗显示
        notBoardedVM.uiEvent.collectWithLifecycleRaw(this) { event ->
            handleNotBoardedEvent(event)
        }

    }

    /**
     * 处理 NotBoardedVM 发出的事件
     */
    private fun handleNotBoardedEvent(event: UiEvent) {
        // ShowNotBoardedPanel uses the fragment's current detailInfo, not data carried by the
        // event, and is dropped when there is no snapshot.
        when (event) {
            is NotBoardedVM.Event.ShowNotBoardedPanel -> {
                // 使用当前详情数据进行展示
                detailInfo?.let { showNotBoardedPanel(it) }
            }

            is NotBoardedVM.Event.ShowNotBoardedOptionsPanel -> {
                // Raised after the not-boarded button sends ShowNotBoardedOptionsPanel.
                showNotBoardedOptionsPanel()
            }

            else -> {
                // 忽略其他事件
            }
        }
    }

    /**
     * Both customer-service views share one handler, so the in-trip and before-trip layouts behave
     * the same.
     */
    private fun initListener() {
        bindingOrNull?.apply {
            // 统一处理服务按钮点击事件
            listOf(tvCustomerServiceOne, tvCustomerServiceTwo).forEach { view ->
                view.onSingleClick { handleActionButtonClick(ActionButtonType.SERVICE) }
            }

            // 处理未上车相关点击事件
            tvBeforePickup.onSingleClick {
                // 埋点：未上车按钮点击
                detailInfo?.let { TripOrderTracker2().clickNotBoarded(it) }
                // 触发 VM 事件：显示更多选项弹窗（包含投诉、联系司机、关闭）
                notBoardedVM.sendUiIntent(NotBoardedVM.Intent.ShowNotBoardedOptionsPanel)
            }

            // 处理紧急呼叫
            tvEmergencyCall.onSingleClick { handleActionButtonClick(ActionButtonType.EMERGENCY_CALL) }

            // 处理取消订单
            tvCancelOrder.onSingleClick { handleActionButtonClick(ActionButtonType.CANCEL_ORDER) }
        } ?: LogUtil.w(
            javaClass.simpleName,
            "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
        )
    }

    /**
     * 处理特定按钮点击事件
     */
    private fun handleActionButtonClick(actionButtonType: ActionButtonType) {
        // CALL_PHONE is handled here even though this fragment's own buttons never send it; other
        // types are ignored.
        when (actionButtonType) {
            ActionButtonType.SERVICE -> {
                val regionCode = detailInfo?.regionCode
                // A missing region code is passed as an empty string.
                jumpToServiceCenter(regionCode ?: "")
            }

            ActionButtonType.CANCEL_ORDER -> {
                gotoTripCancelOrder()
            }

            ActionButtonType.EMERGENCY_CALL -> {
                showEmergencyCallDialog()
            }

            ActionButtonType.CALL_PHONE -> {
                callDriver()
            }

            else -> {}
        }
    }


    /**
     * 显示紧急拨打电话Dialog
     */
    private fun showEmergencyCallDialog() {
        // 创建 Dialog 实例
        val dialog = Dialog(requireContext(), R.style.BottomSheetDialog)
        // 使用 ViewBinding 加载布局
        val binding = EmergencyCallDialogBinding.inflate(LayoutInflater.from(requireContext()))
        // The dialog layout is inflated without a parent, so the size is forced with setLayout to
        // full width and content height.
        dialog.setContentView(binding.root)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A transparent window background lets the layout's own shape show as a bottom sheet.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setGravity(Gravity.BOTTOM)

        binding.apply {
            // 设置点击事件
            tvCallConsulate.setOnClickListener(FragmentDialogClickListener(this@TripInProgressFragment, dialog, 0))
            tvCallEmergencyContact.setOnClickListener(FragmentDialogClickListener(this@TripInProgressFragment, dialog, 1))
            tvCancel.setOnClickListener { dialog.dismiss() }
        }
        // 显示 Dialog
        dialog.show()
    }

    /**
     * 显示未上车选项面板（投诉/联系司机/关闭）
     */
    private fun showNotBoardedOptionsPanel() {
        // Complaint opens the feedback page and contact calls the driver. Close has an empty body,
        // so nothing happens beyond the panel's own handling.
        NotPickedUpOptionsPanel.create()
            .onActions {
                // 投诉入口：直接跳转反馈页
                onComplaint = {
                    jumpToFeedback()
                }
                // 联系司机：拨打司机电话
                onContactDriver = {
                    callDriver()
                }
                // 关闭面板
                close = {
                }
            }
            .show(childFragmentManager, "NotPickedUpOptionsPanel")
    }

    /**
     * 显示 NotBoarded 面板，并根据详情提供解耦后的数据与事件处理
     */
    private fun showNotBoardedPanel(details: TripOrderDetailInfo) {
        val dialog = NotBoardedPanel.create(details)
            .onActions {

                // 处理引导提示
                setGuideTracking { key ->
                    return@setGuideTracking configDatabase.getBooleanConfigAt(key)
                }
                // When the gesture guide finishes, its key is stored as true with overwrite, so
                // setGuideTracking reports it as seen from then on.
                setOnGesture {
                    setGuideCompleted { key ->
                        configDatabase.setBooleanConfigAt(
                            key = key,
                            value = true,
                            overwrite = true
                        )
                    }
                }

                // The got-it callback has an empty body.
                setOnGotIt { }

                // 确认已上车：进入内部引导/验证流程
                setOnConfirmBoarded {
                    // Both boarding answers are delegated to the host activity and are skipped
                    // when it is not a BizController.
                    bizController?.handleConfirmNgBoarded()
                }
                // 未上车：跳转 NotBoarded 页面
                setOnGoNotBoarded {
                    bizController?.gotoNotBoardedActivity()

                }

            }
        dialog.show(childFragmentManager, "NotPickedUpOptionsPanel")
    }

    /**
     * 统一处理紧急联系人按钮的点击事件
     */
    private fun handleEmergencyContactCall(dialog: Dialog) {
        // Empty values replace a null user or null fields, so a missing contact leads to the
        // set-up page instead of a call.
        val userInfo = UserManager.userInfo
        val phoneCode = userInfo?.emergencyContactMobileCode ?: ""
        val contactPhone = userInfo?.emergencyContactMobile ?: ""

        if (contactPhone.isEmpty()) {
            RouterManager.navigate(
                requireContext(),
                "/profile/emergencyContactPage"
            )
        } else {
            // The country code and number are joined directly; for example "+1" and "5550100" dial
            // "+15550100". Tracking runs only when a call is attempted.
            checkAndCall(phoneCode + contactPhone)
            EventTracker.trackCallEmergency(orderCode)
        }

        // The dialog closes in both branches.
        dialog.dismiss()
    }

    /**
     * 统一处理领事馆按钮的点击事件
     */
    private fun handleConsulateCall(dialog: Dialog) {
        // 跳转领事馆页面
        lifecycleScope.launch(Dispatchers.IO) {
            // Opens the consulate page and closes the dialog without waiting for the navigation.
            RouterManager.navigate(
                requireContext(),
                RouterMap.Profile.PAGE_CONSULATE
            )

        }
        dialog.dismiss()
    }

    private var waitingTimerJob: Job? = null

    /**
     * Collects bizController's timerFlow while the view is started, replacing the collector of an
     * earlier call, and hands each second value to updateWaitingUI. Nothing happens without a
     * BizController.
     */
    private fun observeWaitingTimer() {
        val flow = bizController?.timerFlow ?: return
        waitingTimerJob?.cancel()
        waitingTimerJob = flow.collectWithLifecycleRaw(viewLifecycleOwner) { second -> updateWaitingUI(second) }
    }

    private fun updateWaitingUI(waitingTime: Int) {
        // Ticks are drawn only while the current snapshot is still DRIVER_ARRIVED, so a late tick
        // cannot overwrite the route text of a newer status.
        if (TripOrderStatus.realValuesOf(detailInfo?.orderStatus) == TripOrderStatus.DRIVER_ARRIVED) {
            val time = TimeUtils.generateTime(waitingTime)
            val span = SpanUtils()
                .append("等待中").append(time).setForegroundColor(
                    res2Color(CommonR.color.TWCS_004)
                )
                .create()
            // The waiting label is followed by the time from TimeUtils.generateTime, and the whole
            // line replaces tvTitleDesc's text.
            bindingOrNull?.tvTitleDesc?.text = span
        }
    }

    /**
     * 跳转到未上车反馈页
     */
    private fun jumpToFeedback() {
        // 创建参数
        val map = ArrayMap<String, Any?>()
        // The feedback page receives the external order id, a fixed scene and the order's tracking
        // properties.
        map["orderId"] = detailInfo?.externalOrderId
        map["scene"] = "notBoarded"
        // 埋点参数属性构建
        map["trackerProperties"] = EventPropertiesBuilder.build {
            detailInfo?.let { details ->
                details.mapToReportProperties(this)
            }
        }
        RouterManager.navigate(requireActivity(), "/user/feedback", map)
    }

    /**
     * 跳转客服中心
     */
    private fun jumpToServiceCenter(regionCode: String) {
        // Runs in the fragment's lifecycleScope and hands the region code and the service-center
        // title to the activity-level helper.
        lifecycleScope.launch {
            jumpToServiceCenter(
                requireActivity(), regionCode,
                res2String(R.string.service_center)
            )
        }
    }

    private fun renderUiByStatus(details: TripOrderDetailInfo) {
        // One flag drives both the layout switch and the choice of renderer.
        val isDriving = TripOrderStatus.isDriving(details.orderStatus)
        adjustLayoutForTripStatus(isDriving)

        // 根据行程状态渲染相应信息
        if (isDriving) renderDrivingStateInfo() else renderNonDrivingStateInfo()
        // 渲染通用的司机信息
        renderCommonDriverInfo()
    }

    /**
     * 渲染行程已开始状态的信息
     */
    private fun renderDrivingStateInfo() {
        bindingOrNull?.apply {
            // In the compact in-trip layout, the plate number, a 4dp gap and the formatted color
            // and model share one line; missing fields become empty strings.
            tvCarDetailInfo.text =
                SpanUtils().append(carInfo?.plate_number ?: "").appendSpace(4f.dp2px())
                    .append(res2String(R.string.order_detail_car_info, carInfo?.color ?: "", carInfo?.model ?: "")).create()
        } ?: LogUtil.w(
            javaClass.simpleName,
            "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
        )

    }


    /**
     * 渲染行程未开始状态的信息
     */
    private fun renderNonDrivingStateInfo() {
        // Before the trip starts, the plate, the car text, the car image and the communication
        // view each get their own widget.
        bindingOrNull?.apply {
            // 设置车牌号和车辆信息
            tvPlateNumber.text = carInfo?.plate_number ?: ""
            tvCarInfo.text = res2String(
                R.string.order_detail_car_info, carInfo?.color ?: "", carInfo?.model ?: ""
            )

            imgCarIllustration.load(carInfo?.iconUrl)
            // 设置通信组件数据
            detailInfo?.let {
                // The communication view receives the whole snapshot and is only set while
                // detailInfo is non-null.
                viewCommunication.setData(it)
            }
        } ?: LogUtil.w(
            javaClass.simpleName,
            "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
        )
    }

    /**
     * 渲染司机通用信息
     */
    private fun renderCommonDriverInfo() {
        bindingOrNull?.apply {
            // 设置司机头像和姓名
            imgDriverAvatar.loadCircle(driverInfo?.picture_url, R.drawable.ic_driver_avatar)
            tvDriverName.text = driverInfo?.name

            // 处理司机评分
            val rating = driverInfo?.getRatingValue()

            // A null rating hides the rating view instead of showing an empty value.
            if (rating == null) {
                tvDriverRating.visibleOrGone(false)
            } else {
                tvDriverRating.visibleOrGone(true)
                // 设置评分文本
                tvDriverRating.text = rating.toString()


                // 根据评分设置相应的图标
                val ratingDrawableId = when (rating) {
                    in 4.0..5.0 -> R.drawable.ic_high_rating
                    in 3.0..<4.0 -> R.drawable.ic_middle_rating
                    else -> R.drawable.ic_low_rating
                }

                // 设置评分图标
                tvDriverRating.setCompoundDrawablesWithIntrinsicBounds(ratingDrawableId, 0, 0, 0)
            }
        } ?: LogUtil.w(
            javaClass.simpleName,
            "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
        )
    }

}
