/*
 * Shows one trip order's detail screen. It is opened through a route with an order code, and
 * optionally pickup and drop-off points and an already fetched detail. It then asks
 * TripOrderViewModel for the order and collects two results. The detail result picks the bottom
 * fragment, toggles the map controls, logs status-change events and drives the push-permission
 * tips. The real-time path result goes to a TripVisualController once onMapReady has built it;
 * before that it is parked in pendingRoute and replayed on map ready. Polling stops on background
 * and destroy, and a fresh fetch runs on foreground or when a new intent brings a different order
 * code.
 */
package com.alretia.grab.module.trip.presentation.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderRealTimePath
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.grab.module.trip.presentation.fragment.TripBeforeFragment
import com.alretia.grab.module.trip.presentation.fragment.TripCancelFragment
import com.alretia.grab.module.trip.presentation.fragment.TripCompleteFragment
import com.alretia.grab.module.trip.presentation.fragment.TripInProgressFragment
import com.alretia.grab.module.trip.presentation.helper.DelayedSubmitter
import com.alretia.grab.module.trip.presentation.helper.WaitingCountdownTimer
import com.alretia.grab.module.trip.presentation.interfaces.BizController
import com.alretia.grab.module.trip.presentation.viewmodel.NotBoardedVM
import com.alretia.grab.module.trip.presentation.viewmodel.TripOrderViewModel
import com.alretia.grab.module.trip.presentation.visual.TripRenderContext
import com.alretia.grab.module.trip.presentation.visual.TripVisualController
import com.alretia.grab.module.trip.ui.trip.push.OrderCompletedPushPermissionTipsStrategy
import com.alretia.lib_network.eventtracker.ColdStartTracker
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.libbase.arouter.ActivityResultDispatcher
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.bus.EventBusObserver
import com.alretia.libbase.bus.EventKey
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.reddot.RedDotManager
import com.alretia.libbase.reddot.core.RedDotKeys
import com.alretia.libbase.reddot.core.RedDotState
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.AppStatusListener
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.extands.toLatLng
import com.alretia.modulemap.ui.commonmap.CommonMapFragment
import com.alretia.modulemap.ui.commonmap.MapInteractionListener
import com.alretia.modulemap.utils.PolylineDecoder
import com.alretia.modulemap.utils.calculateSphericalCenter
import com.alretia.pay.data.hw.HwPayVM
import grab.push.PushManager
import grab.user.UserManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.bus.EventBus
import trip.binding.TripDetailBinding

/**
 * The same path string is used by navTo, so both must change together.
 */
@Route(path = "/trip/order_details")
class TripOrderDetailActivity : BaseActivity<TripDetailBinding>(), OnMapReadyCallback,
    AppStatusListener, BizController {

    /**
     * The click handlers are extension functions on the activity, so they can reach its members
     * such as visualManager. TripOrderDetailClickListener calls them as statics (action 0 mine,
     * 1 locate, any other back).
     */
    companion object {
        const val TAG = "TripOrderDetailActivity"
        fun navTo(activity: Activity, businessOrderId: String) {
            RouterManager.navigate(
                activity,
                "/trip/order_details",
                mapOf("orderCode" to businessOrderId)
            )
        }

        /**
         * 返回按钮
         * @param v 点击的视图
         */
        @JvmStatic
        fun TripOrderDetailActivity.onBackClick(v: View) {
            // Posts true on "event_clear_place" before finishing. The same event is also posted on
            // a blocked back press, for completed, refunded, supplementary-payment or cancelled
            // orders, and from canBack for completed orders.
            EventBus.with<Boolean>("event_clear_place").postValue(true)
            finish()
        }

        /**
         * 处理点击“我的”图标，如果用户未登录则跳转到登录页
         *
         * @param v 点击的视图
         */
        @JvmStatic
        fun TripOrderDetailActivity.onMineClick(v: View) {
            // Without a login the user is sent to the login page and the profile page is not
            // opened.
            var isLogin = UserManager.hasLogin()
            if (!isLogin) {
                RouterManager.router("/login/loginPage")
                return
            }
            RouterManager.navigate(this, "/profile/minePage")
        }

        /**
         * 点击当前位置按钮时的逻辑处理
         *
         * @param v 点击的视图
         */
        @JvmStatic
        fun TripOrderDetailActivity.onLocateClick(v: View) {
            // Before onMapReady, visualManager is null, so this click only logs.
            LogUtil.d(TAG, "adaptRoute click", isReport = true)
            visualManager?.adaptRoute()
        }
    }

    /**
     * Set by injection in onBeforeViews and onNewIntent, and replaced by a saved value on restore.
     * It stays empty if no code was passed; onForeground skips fetching then, but initData still
     * fetches with it.
     */
    @Autowired(name = "orderCode")
    @JvmField
    var orderCode: String = ""

    /**
     * Its isPaidUnPayOrder value decides whether onDestroy posts a dispatcher result.
     */
    private val tripOrderViewModel by viewModels<TripOrderViewModel>()

    /**
     * Owns the login and pay result launchers registered in onCreate, and receives their parsed
     * results as UI intents.
     */
    private val hwPayVM by viewModels<HwPayVM>()

    /**
     * Used together with pickUpPoint only to compute the spherical center for the first camera
     * position and the map fragment center.
     */
    @JvmField
    @Autowired(name = "getOffPoint")
    var getOffPoint: Itinerary? = null

    @JvmField
    @Autowired(name = "pickUpPoint")
    var pickUpPoint: Itinerary? = null

    /**
     * A detail handed in by the caller, so initData can render the screen before the network
     * result arrives.
     */
    @JvmField
    @Autowired(name = "orderDetail")
    var orderDetail: TripOrderDetailInfo? = null

    /**
     * Only onMapReady sets this. RealTimePathCollector reads it to choose between drawing now and
     * parking the path.
     */
    internal var isMapReady: Boolean = false

    /**
     * Written by RedDotCollector and combined by OR with isUnreadCountVisible in updateRedDotView.
     */
    internal var isRedDotVisible: Boolean = false

    /**
     * True while the sticky unread count is above zero.
     */
    private var isUnreadCountVisible: Boolean = false

    /**
     * Created on first use and tied to lifecycleScope. Its waitingSeconds backs timerFlow, and the
     * same instance goes into every TripRenderContext.
     */
    private val waitingCountdownTimer by lazy {
        WaitingCountdownTimer(lifecycleScope)
    }

    /**
     * 地图
     */
    private var mapView: MapView? = null

    /**
     * HuaweiMap
     */
    private var hMap: HuaweiMap? = null

    /**
     * The status of the first detail freshUI handles, recorded once at the end of freshUI. The
     * CANCELED branch compares later statuses against it.
     */
    private var initDetailStatus: String? = null

    /**
     * Set by onNewIntent and cleared by the next non-null detail, which resets the strategy's
     * initial order status.
     */
    private var isNeedUpdateInitStatus: Boolean = false

    /**
     * 地图
     */
    private var mapFragment: CommonMapFragment? = null

    /**
     * Every map redraw is submitted through this. It is cancelled in onDestroy.
     */
    private val mapThrottler = DelayedSubmitter(lifecycleScope)
    /**
     * Created from the first non-null detail and then kept for the activity's lifetime.
     */
    private var orderCompletedPushPermissionTipsStrategy: OrderCompletedPushPermissionTipsStrategy? =
        null
    /**
     * The last detail applied. Tracking compares against it as the previous state, canBack reads
     * it, and the strategy's lambda reads it so it always sees the latest value.
     */
    private var tripOrderDetailInfo: TripOrderDetailInfo? = null
    /**
     * Keeps only the newest path that arrived before the map was ready; an earlier parked path is
     * overwritten.
     */
    internal var pendingRoute: TripOrderRealTimePath? = null

    /**
     * Assigned in onCreate; reading it before then throws, because it is lateinit.
     */
    lateinit var launcherPayLogin: ActivityResultLauncher<Intent>
        private set

    lateinit var launcherPay: ActivityResultLauncher<Intent>
        private set

    /**
     * Exposes the countdown seconds to the BizController side.
     */
    override val timerFlow: Flow<Int>
        get() = waitingCountdownTimer.waitingSeconds

    /**
     * Null until onMapReady and rebuilt on every onMapReady. It is destroyed when a new intent
     * switches the order, or when the activity is destroyed.
     */
    internal var visualManager: TripVisualController? = null

    /**
     * initData can call freshUI before the map exists; map redraws made then do nothing while
     * visualManager is null.
     */
    override fun onAfterViews() {
        initData()
        observerVM()
        initView()
        setupOnClickListeners()
        // Unregistered in onDestroy, so background and foreground callbacks stop with the
        // activity.
        ActivityTracker.registerAppStatusListener(this)
    }

    /**
     * Back is blocked, but listeners are still told to clear the place.
     */
    override fun onBackBlocked() {
        super.onBackBlocked()
        EventBus.with<Boolean>("event_clear_place").postValue(true)
    }

    override fun onBackground() {
        LogUtil.d(TAG, "App went to background, stop polling", isReport = true)
        // Polling stays off until onForeground calls getTripOrderDetailInfo again.
        tripOrderViewModel.stopPolling("App went to background")
    }

    override fun onBeforeViews() {
        // Injection runs first, so a saved code can override the injected one.
        ARouter.getInstance().inject(this)
        localSavedInstanceState?.let {
            // A null saved value keeps the injected code.
            orderCode = it.getString("orderCode") ?: orderCode
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both launchers hand their raw result back to hwPayVM as a UI intent, so parsing the
        // result stays in the view model.
        launcherPayLogin =
            hwPayVM.registerLoginActivityResult(this) {
                hwPayVM.sendUiIntent(HwPayVM.Intent.ParseLoginResultIntent(this, it))
            }
        launcherPay = hwPayVM.registerPayActivityResult(this) {
            hwPayVM.sendUiIntent(
                HwPayVM.Intent.ParsePayResultIntent(
                    this,
                    it
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityTracker.unRegisterAppStatusListener(this)
        mapThrottler.cancel()
        tripOrderViewModel.stopPolling("Activity onDestroy")
        visualManager?.onDestroy()
        // Posts true under code 4099 through ActivityResultDispatcher only when the view model
        // marks an unpaid order as paid.
        if (tripOrderViewModel.isPaidUnPayOrder.value == true) {
            ActivityResultDispatcher.postResult(4099, true)
        }
    }

    override fun onForeground() {
        LogUtil.d(TAG, "App returned to foreground, resume polling for: $orderCode", isReport = true)
        // Foreground resumes by refetching; an empty code is skipped.
        if (!orderCode.isEmpty()) {
            tripOrderViewModel.getTripOrderDetailInfo(orderCode)
        }
    }

    override fun onMapReady(map: HuaweiMap?) {
        // A null map leaves isMapReady false, so later paths keep being parked.
        if (map == null) {
            LogUtil.d(TAG, "onMapReady huaweiMap is empty", isReport = true)
            return
        }
        // The camera is moved before the controller exists, so the first route fit comes from the
        // controller rather than from this center.
        centerMap(map)
        isMapReady = true
        mapView = mapFragment?.mapView
        map.setMaxZoomPreference(17.0f)
        hMap = map
        // The controller draws on this map and uses flInfoContainer.
        visualManager = TripVisualController(this, map, binding.flInfoContainer)
        LogUtil.d(TAG, "onMapReady init TripVisualManager orderCode:$orderCode", isReport = true)
        // 地图加载完后执行预绑延的数据
        pendingRoute?.let {
            freshMapViewByResultState(it)
            pendingRoute = null // 执行完后清空
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.d(TAG, "onNewIntent:$orderCode", isReport = true)
        // Captured before injection overwrites orderCode, so checkRefreshTripDetail can compare
        // the old code with the new one.
        val oldOrderCode = orderCode
        setIntent(intent)
        ARouter.getInstance().inject(this)
        // Makes the next non-null detail reset the push strategy's initial order status.
        isNeedUpdateInitStatus = true
        // Refetches only when the order code actually changed.
        checkRefreshTripDetail(oldOrderCode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtil.d(TAG, "onSaveInstanceState")
        // An empty code is not saved, so a restore then keeps whatever injection provides.
        if (!TextUtils.isEmpty(orderCode)) outState.putString("orderCode", orderCode)
    }

    override fun setMapBottomOffset(bottomOffset: Int) {
        // The location button's bottom margin and the map's bottom padding both follow the bottom
        // sheet height.
        var currentLoc = binding.ivCurrentLocation.layoutParams as? ViewGroup.MarginLayoutParams
        currentLoc?.bottomMargin = bottomOffset
        adjustMapHeight(bottomOffset)
    }

    override fun startWaitingCountdownTimer(arrivalTimestamp: Long) {
        waitingCountdownTimer.start(arrivalTimestamp)
    }

    override fun stopWaitingCountdownTimer() {
        waitingCountdownTimer.stop()
    }

    /** The passenger is on board: the in-trip panel stops watching for a missed pick-up. */
    override fun handleConfirmNgBoarded() {
        inProgressFragment()?.notBoardedVM?.sendUiIntent(NotBoardedVM.Intent.StopNotBoardedJob)
    }

    /** Not on board: the in-trip panel offers its not-boarded options (complaint, call the driver). */
    override fun gotoNotBoardedActivity() {
        inProgressFragment()?.notBoardedVM?.sendUiIntent(NotBoardedVM.Intent.ShowNotBoardedOptionsPanel)
    }

    private fun inProgressFragment() =
        supportFragmentManager.findFragmentByTag("TripInProgressFragment") as? TripInProgressFragment

    override fun inflateViewBinding(inflater: LayoutInflater): TripDetailBinding {
        return TripDetailBinding.inflate(inflater)
    }

    /**
     * 调整地图底部距离
     * @param bottomSheetHeight 底部sheet高度
     */
    private fun adjustMapHeight(bottomSheetHeight: Int) {
        // 1. 将 dp 转换为 px
        val bottomOffsetPx = bottomSheetHeight - dp2px(18.0f)

        // 2. 应用为 map 的底部 padding
        binding.mapView.setPadding(0, 0, 0, bottomOffsetPx)
        LogUtil.d(TAG, " [adjustMapHeight] 地图距离底部: ${bottomOffsetPx}")
    }

    /**
     * Centers on the spherical midpoint of the pickup and drop-off points at zoom 16;
     * setMaxZoomPreference later caps zoom at 17.
     */
    private fun centerMap(hMap: HuaweiMap) {
        hMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                calculateSphericalCenter(listOf(pickUpPoint.toLatLng(), getOffPoint.toLatLng())),
                16.0f
            )
        )
    }

    /**
     * 检查并显示推送权限弹窗
     */
    internal fun checkAndShowPushPermissionTips(value: TripOrderDetailInfo?) {
        tripOrderDetailInfo = value
        // The strategy is built once from the first non-null status. Its lambda reads
        // tripOrderDetailInfo on each call, so it sees later updates.
        if (orderCompletedPushPermissionTipsStrategy == null && value != null) {
            orderCompletedPushPermissionTipsStrategy =
                OrderCompletedPushPermissionTipsStrategy(value.orderStatus) { tripOrderDetailInfo }
        }
        // Only after onNewIntent: moves the strategy's baseline to the new order's status.
        if (isNeedUpdateInitStatus && value != null) {
            isNeedUpdateInitStatus = false
            orderCompletedPushPermissionTipsStrategy?.updateInitOrderStatus(value.orderStatus)
        }
        // Runs the push-service check on every call once the strategy exists.
        orderCompletedPushPermissionTipsStrategy?.let {
            PushManager.service.checkAndShowPushPermissionTips(supportFragmentManager, it)
        }
    }

    private fun checkRefreshTripDetail(oldOrderCode: String) {
        if (oldOrderCode != orderCode) {
            visualManager?.onDestroy()
            tripOrderViewModel.getTripOrderDetailInfo(orderCode)
        }
    }

    private fun freshMapView(
        encodePolyline: String,
        orderStatus: TripOrderStatus,
        tripInfo: TripOrderDetailInfo
    ) {
        // Decoding and drawing run inside the submitted block, so the throttler decides when they
        // happen.
        mapThrottler.submit {
            val polyline = PolylineDecoder.decodePolylineForGrab(encodePolyline)
            LogUtil.d(
                TAG,
                "${orderStatus.name}:更新地图UI元素:编码路径(Polyline) -> $encodePolyline",
                isReport = true
            )
            // Nothing is drawn while visualManager is null.
            visualManager?.updateStatus(
                orderStatus,
                context = TripRenderContext(polyline, tripInfo, waitingCountdownTimer)
            )
        }
    }

    internal fun freshMapViewByResultState(result: TripOrderRealTimePath?) {
        // A null result or a result without a detail draws nothing.
        result?.tripOrderDetailInfo?.let { tripInfo ->
            val value = TripOrderStatus.realValuesOf(result.orderStatus)
            freshMapView(result.encodePolyline, value, tripInfo)
        }
    }

    internal fun freshUI(value: TripOrderDetailInfo?) {
        if (value == null) return
        // 判断司机是否已经接单
        trackDriverAcceptIfNeeded(
            prev = tripOrderDetailInfo,
            current = value
        )
        trackTripStatusChange(
            prev = tripOrderDetailInfo,
            current = value
        )
        tripOrderDetailInfo = value
        // The raw status code is mapped to the enum that the branches below switch on.
        val orderStatus = TripOrderStatus.realValuesOf(value.orderStatus)
        freshViewVisible(orderStatus)
        // The user's own marker is shown only before the trip starts.
        mapFragment?.isUserMarkerShow(TripOrderStatus.isBeforeTripStart(value.orderStatus))
        LogUtil.d(
            TAG,
            "detail freshUI orderStatus == ${orderStatus.name}__orderCode:$orderCode"
        )
        // Statuses not listed fall into the else branch and keep the current bottom fragment.
        when (orderStatus) {
            TripOrderStatus.CAR_CALLING -> {
                switchFragmentIfNeeded(
                    TripBeforeFragment.newInstance(orderCode, value),
                    "TripBeforeFragment"
                )
            }

            TripOrderStatus.DRIVER_ING,
            TripOrderStatus.DRIVER_ARRIVED,
            TripOrderStatus.WAITING_FOR_BOARDING,
                -> {
                // The fragment gets the mapped status code along with the detail.
                switchFragmentIfNeeded(
                    TripInProgressFragment.newInstance(value, orderStatus.orderStatus),
                    "TripInProgressFragment"
                )
            }

            TripOrderStatus.REFUNDED,
            TripOrderStatus.PENDING_SUPPLEMENTARY_PAYMENT,
            TripOrderStatus.COMPLETED,
                -> {
                // Terminal states: back is shown, and the map is redrawn from the tracker route.
                binding.ivBack.visibility = View.VISIBLE
                val completeFragment = TripCompleteFragment.newInstance(value)
                // A successful supplementary payment re-runs the push-permission check with the
                // detail it reports.
                completeFragment.setOnSupplementPaySuccessListener {
                    checkAndShowPushPermissionTips(it)
                }
                switchFragmentIfNeeded(completeFragment, "TripCompleteFragment")
                // When the tracker or route is missing, an empty polyline string is passed.
                freshMapView(
                    value.tracker?.route?.encoded_polyline ?: "",
                    orderStatus,
                    value
                )
                EventBus.with<Boolean>("event_clear_place").postValue(true)
            }

            TripOrderStatus.CANCELED -> {
                // 初始状态之后变为未分配时提示附近无此车型
                if (initDetailStatus != null && initDetailStatus != value.status && value.status == "UNALLOCATED") {
                    ToastHelper.showShort("附近暂无此车型")
                }
                binding.ivBack.visibility = View.VISIBLE
                switchFragmentIfNeeded(
                    TripCancelFragment.newInstance(value),
                    "TripCancelFragment"
                )
                freshMapView(
                    value.tracker?.route?.encoded_polyline ?: "", orderStatus, value
                )
                EventBus.with<Boolean>("event_clear_place").postValue(true)
            }

            else -> {}
        }
        // Recorded only once, so later details never move the baseline.
        if (initDetailStatus == null) {
            initDetailStatus = value.status
        }
    }

    /**
     * 刷新视图可见状态
     */
    private fun freshViewVisible(orderStatus: TripOrderStatus) {
        // False for COMPLETED, CANCELED and REFUNDED; PENDING_SUPPLEMENTARY_PAYMENT still shows
        // the profile and location controls.
        val canTransformMap: Boolean = orderStatus != TripOrderStatus.COMPLETED
                && orderStatus != TripOrderStatus.CANCELED
                && orderStatus != TripOrderStatus.REFUNDED
        binding.clMine.visibleOrGone(canTransformMap)
        binding.ivCurrentLocation.visibleOrGone(canTransformMap)
    }

    private fun initData() {
        orderDetail?.let {
            // Renders the detail handed in by the caller right away.
            tripOrderDetailInfo = it
            freshUI(it)
        }
        // Fetches even when a detail was passed in, so the passed copy is soon replaced.
        tripOrderViewModel.getTripOrderDetailInfo(orderCode)
        LogUtil.d(TAG, "TripOrderDetailActivity initData：$orderCode", isReport = true)
    }

    private fun initMapView() {
        // Same center as centerMap, without the center info and without the fragment's own camera moves.
        mapFragment = CommonMapFragment.newInstance(
            sharedViewModel = true,
            initialLatLng = calculateSphericalCenter(
                listOf(
                    pickUpPoint.toLatLng(),
                    getOffPoint.toLatLng()
                )
            ),
            showCenterInfo = false,
            mapInteractionListener = object : MapInteractionListener {
                override fun onMapIsReady(view: MapView, map: HuaweiMap) {
                    super.onMapIsReady(view, map)
                }

                override fun getUpPoint(): AreaPlace? {
                    return super.getUpPoint()
                }

                override fun onMapClick(latLng: LatLng) {
                }

                // Both camera idle and camera move forward to the controller.
                override fun onCameraIdle() {
                    visualManager?.onCameraUpdate()
                }

                override fun onCameraMove() {
                    visualManager?.onCameraUpdate()
                }

                // The superclass handling runs first, then the new location goes to the
                // controller.
                override fun onLocationUpdate(latLng: LatLng) {
                    super.onLocationUpdate(latLng)
                    visualManager?.onLocationUpdate(latLng)
                }

                override fun onCurrentPlaceClick(areaPlace: AreaPlace?) {
                    super.onCurrentPlaceClick(areaPlace)
                }

                override fun onCurrentPlaceChange(areaPlace: AreaPlace?, judgePlace: Boolean) {
                    super.onCurrentPlaceChange(areaPlace, judgePlace)
                }

                override fun onGetAuth() {
                    super.onGetAuth()
                }
            }, moveCamera = false
        )
        // Registers this activity so onMapReady fires, then puts the fragment into the mapView
        // container.
        mapFragment?.let {
            it.setOnMapReadyCallback(this)
            supportFragmentManager.beginTransaction()
                .replace(R.id.mapView, it)
                .commit()
        }
    }

    private fun initView() {
        initMapView()
    }

    private fun observerVM() {
        lifecycleScope.launch {
            // Path results are handled by RealTimePathCollector, which either draws or parks them.
            tripOrderViewModel.realTimePath.collect(RealTimePathCollector(this@TripOrderDetailActivity))
        }
        lifecycleScope.launch {
            // Only Success results are handled. freshUI runs before the push tips, so the strategy
            // sees the updated stored detail.
            tripOrderViewModel.tripOrderDetailInfo.collectLatest { result ->
                if (result is ResultState.Success) {
                    freshUI(result.data)
                    checkAndShowPushPermissionTips(result.data)
                }
            }
        }

        // 未读数量状态
        EventBusObserver.observeStickyEvent(
            this,
            EventKey("refresh_progress_unread", Int::class),
            null
        ) {
            isUnreadCountVisible = it > 0
            updateRedDotView()
        }
        // 红点状态
        lifecycleScope.launch {
            // Null aggregate states are dropped before reaching the collector.
            RedDotManager.observeAggregateFlow(RedDotKeys.profile.feedbackUnReadPrefix)
                .filterNotNull()
                .collect(RedDotCollector(this@TripOrderDetailActivity))
        }
    }

    private fun setupOnClickListeners() {
        binding.ivBack.setOnClickListener(TripOrderDetailClickListener(this, 2))
        binding.ivMine.setOnClickListener(TripOrderDetailClickListener(this, 0))
        binding.ivCurrentLocation.setOnClickListener(TripOrderDetailClickListener(this, 1))
    }

    /**
     * Replaces only when no fragment with this tag is found. If one exists, the newly built
     * instance is never attached.
     */
    private fun switchFragmentIfNeeded(newFragment: Fragment, tag: String) {
        val currentFragment = supportFragmentManager.findFragmentByTag(tag)

        if (currentFragment?.tag != tag) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flBottomContainer, newFragment, tag)
                .run {
                    // commitNow applies the change at once when state is not saved. After state is
                    // saved, commitAllowingStateLoss is used instead.
                    if (!supportFragmentManager.isStateSaved) {
                        commitNow()
                    } else {
                        commitAllowingStateLoss() // 安全降级，防止崩溃
                    }
                }
        }
    }

    private fun trackDriverAcceptIfNeeded(
        prev: TripOrderDetailInfo?,
        current: TripOrderDetailInfo
    ) {
        // Fires on the first detail or on a status change, but only when the new status is
        // waiting-for-boarding.
        val isFirst = prev == null
        val isStatusChanged = prev?.orderStatus != current.orderStatus
        val isAccepted = TripOrderStatus.isWaitingForBoarding(current.orderStatus)

        if ((isFirst || isStatusChanged) && isAccepted) {
            // 估算接驾请求响应时长
            val operateTime = ColdStartTracker.stop("X6001")
            if (operateTime > 0) {
                EventLogger.track("X6001", "TripActivity") {
                    this.operateTime = operateTime
                    current.mapToReportProperties(this)
                }
            }
        }
    }

    /**
     * Logs the status event on the first detail and on every status change, carrying the current
     * detail's properties.
     */
    private fun trackTripStatusChange(prev: TripOrderDetailInfo?, current: TripOrderDetailInfo) {
        val isFirst = prev == null
        val isStatusChanged = prev?.orderStatus != current.orderStatus

        if (isFirst || isStatusChanged) {
            EventLogger.track("X1102", "TripActivity") {
                current.mapToReportProperties(this)
            }
        }
    }

    /**
     * 更新红点视图状态
     */
    internal fun updateRedDotView() {
        // Visible if either the unread count or the red-dot aggregate asks for it.
        binding.viewUnread.visibility =
            if (isUnreadCountVisible || isRedDotVisible) View.VISIBLE else View.GONE
    }

    /**
     * 是否可以返回
     *
     * 规则：
     * 1. 行程结束 → 清除地点
     * 2. 行程已开始或进行中 → 禁止返回
     * 3. 其他情况 → 允许返回
     *
     * @return `true` 表示可以返回；`false` 表示禁止返回
     */
    override fun canBack(): Boolean {
        // A missing detail counts as status 0.
        val orderStatus = tripOrderDetailInfo?.orderStatus ?: 0
        // 1. 行程结束 → 清除地点
        if (TripOrderStatus.isCompleted(orderStatus)) {
            EventBus.with<Boolean>("event_clear_place").postValue(true)
        }
        // 2. 行程已开始或进行中 → 禁止返回
        if (TripOrderStatus.isRiding(orderStatus)) return false
        // 3. 其他情况 → 允许返回
        return true
    }

    /**
     * `freshMapViewByResultState`收集器
     */
    class RealTimePathCollector(private val activity: TripOrderDetailActivity) :
        FlowCollector<ResultState<TripOrderRealTimePath>?> {
        /**
         * Non-success results are ignored; the map is neither redrawn nor given a parked path.
         */
        override suspend fun emit(value: ResultState<TripOrderRealTimePath>?) {
            if (value is ResultState.Success) {
                if (activity.isMapReady) activity.freshMapViewByResultState(value.data)
                else activity.pendingRoute = value.data
            }
        }
    }

    /**
     * 红点收集器
     */
    class RedDotCollector(private val activity: TripOrderDetailActivity) :
        FlowCollector<RedDotState> {
        /**
         * Stores the aggregate flag and repaints using both red-dot sources.
         */
        override suspend fun emit(value: RedDotState) {
            activity.isRedDotVisible = value.shouldShow()
            activity.updateRedDotView()
        }
    }

}
