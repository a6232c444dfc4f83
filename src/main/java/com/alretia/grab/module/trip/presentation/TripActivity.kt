/*
 * Hosts the trip screen behind the /trip/main route, which turns a pickup and a drop-off itinerary
 * into fare estimates and a route drawn on a map. fetchEstimationData checks both points and
 * builds an EstimationFetcher for them on the IO dispatcher. freshEstimationsView takes an
 * estimation response, hands it to processEstimationData and shows the travel time. freshMapView
 * draws the route of one service, with its start, end and distance markers, through
 * visualElementManager. The estimations list, the selected service and the cached marker drawables
 * live on the activity and are shared by these calls. finishAll ends the flow, but showSurvey can
 * keep the screen open first.
 */
/*
 * Turns payment states and payment-result events into dialogs, toasts and navigation for the trip
 * screen. handlerOrderState maps each PrepayState to a dialog whose buttons send intents back to
 * the OrderPrepayVM returned by orderPrePayVM, so the view model drives the cycle of pay,
 * cancel and retry. handlerReportPaidResult reacts to a payment result and opens the order-details
 * route. The two itinerary points are injected at launch and passed on to that route, and
 * viewModel must be assigned before handlerOrderState reaches the unpaid-order branch.
 */
/*
 * Runs the trip screen's order creation and prepay flow by watching OrderPrepayVM. initCreateOrder
 * collects the view model's uiState to switch the loading indicator and pass prePayState to
 * handlerOrderState. It also routes the one-off uiEvent stream through a UiEventDispatcher, where
 * each consumer handles one event class. Payment goes to hwPayVM, either as a pay-environment
 * check or as a direct StartPayIntent. Both collections run in lifecycleScope, so they stop when
 * the activity is destroyed.
 */
/*
 * Shows a trip's pick-up and drop-off on a map and offers to save the drop-off point as a
 * favorite. initMapView places a map fragment centred between the two itineraries and keeps the
 * map objects once the map reports it is ready. initFavorites drives the favorites panel from
 * three sources: events from FavoritesManager, a click that adds the favorite, and a check at
 * startup for whether the point is already saved. All coroutines run in lifecycleScope, so they
 * are cancelled when the activity is destroyed.
 */
/*
 * TripActivity is the trip screen that ARouter opens at "/trip/main" with an order id and a
 * business order id. initPay links the Huawei pay view model (hwPayVM) to Android result launchers
 * and to the order prepay view model (orderPrePayVM). hwPayVM sends events, and this activity
 * turns them into screen launches or orderPrePayVM intents. Launcher results go back to hwPayVM as
 * parse intents, so control loops between the three. Both flows are collected in lifecycleScope,
 * so they stop when the activity's lifecycle ends.
 */
/*
 * Drives a trip screen that shows the pickup and drop-off names, fare estimations, a prepay
 * notice, the contact phone and a list of vehicle services. ARouter injects the route fields by
 * the keys named in @Autowired. Estimation data either renders the estimates or leads to the error
 * UI. Later estimation and vehicle-type updates from the view model go through the same rendering
 * and through initServiceSelection, which picks one service, stores it here and in the view model,
 * then scrolls the list and refreshes the map once the list has drawn.
 */
/*
 * Drives the trip screen: a collapsed-by-default bottom sheet that lists vehicle types, click
 * handlers for calling a vehicle, searching trip points and recentring the map, and a full-height
 * ride-info dialog that hosts a WebView. processEstimationData turns an estimation response into
 * category-headed service rows for TripViewModel2 and logs the offer through EventLogger. The
 * report helpers send order and payment events that all share applyCommonProperties.
 * setupRideInfoDialog must run before the rideInfo button is tapped, because that click shows the
 * lateinit rideInfoDialog.
 */
/*
 * Shows a list of ride services grouped under category header rows, and keeps a row of category
 * tabs in step with that list in both directions. Picking a tab scrolls the list to the first
 * header row of that category. When the list stops scrolling, it picks a tab through the view
 * model's switchSelectedCategory and selectedTabPosition flow. The tab listener and the scroll
 * listener share the flags isClickSelected, isFromList and isFromClickSelected, so a scroll caused
 * by one side does not feed back into the other. Tapping a service goes through the adapter
 * callback, which records the choice and refreshes the estimate.
 */
/*
 * Drives the trip screen opened through the "/trip/main" route. ARouter injects the pickup point,
 * drop-off point, business order id and recall flag in onBeforeViews, before the view model is
 * built. onCreate then sets up payment and order creation, checks for an unpaid order when an id
 * is present, and starts survey and cold-start tracking. onAfterViews wires the bottom sheet,
 * vehicle list, tabs, clicks and observers. On a recall it also fetches an estimate and broadcasts
 * the old points. Dialogs handle the price breakdown, phone-region mismatch and phone setup, and
 * back presses and clicks are held off while a payment is in progress.
 */
package com.alretia.grab.module.trip.presentation

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.bus.EventBus
import app.exception.extractKeyStackInfo
import app.scene.SceneType
import app.toast.showLongToast
import app.toast.showShortToast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.bean.Estimation
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.libcommon.bean.Price
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.libcommon.utils.TextStyleUtils
import com.alretia.grab.libcommon.utils.TimeUtils
import com.alretia.grab.libcommon.widget.dialog.MaintenanceDialog
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.TripModuleRegistry
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.data.repository.VehicleRepositoryImpl
import com.alretia.grab.module.trip.extands.dp2px
import com.alretia.grab.module.trip.extands.toPurchaseIntentReq
import com.alretia.grab.module.trip.presentation.adapter.GrabCarServiceAdapter
import com.alretia.grab.module.trip.presentation.dialog.PriceDetailDialog
import com.alretia.grab.module.trip.presentation.viewmodel.TripViewModel2
import com.alretia.grab.module.trip.presentation.views.TripPointView
import com.alretia.grab.module.trip.presentation.views.UiStateLayout
import com.alretia.grab.module.trip.presentation.visual.BubbleMarkerDrawable
import com.alretia.grab.module.trip.presentation.visual.DistanceMarkerPresenter
import com.alretia.grab.module.trip.presentation.visual.VisualElementManager
import com.alretia.grab.module.trip.presentation.visual.VisualMarkers
import com.alretia.grab.module.trip.ui.trip.TripOrderTracker2
import com.alretia.grab.module.trip.ui.trip.order.OrderPayDialog
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import com.alretia.grab.module.trip.ui.trip.order.PrepayState
import com.alretia.grab.module.trip.ui.trip.order.PrepayType
import com.alretia.lib_network.eventtracker.ColdStartTracker
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.libbase.arouter.ActivityResultDispatcher
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.bus.EventKey
import com.alretia.libbase.bus.StickyEventBus
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.data.SurveyInfo
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.db.dao.CommonConfigDao
import com.alretia.libbase.ext.clipViewCornerRadius
import com.alretia.libbase.ext.doOnFirstRendered
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.extands.toLatLng
import com.alretia.modulemap.manager.TripPointManager
import com.alretia.modulemap.ui.commonmap.CommonMapFragment
import com.alretia.modulemap.ui.commonmap.MapInteractionListener
import com.alretia.modulemap.ui.favorites.FavoritesManager
import com.alretia.modulemap.utils.PolylineDecoder
import com.alretia.modulemap.utils.calculateSphericalCenter
import com.alretia.pay.data.hw.HwPayVM
import com.alretia.pay.data.hw.PayError
import com.alretia.pay.data.hw.PayOrderRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.model.LatLng
import com.pridatro.lib.common.R as CommonR
import component.biz.BizCode
import component.biz.BizResult
import estimation.EstimationRequest
import grab.survey.ui.render.SurveyRender
import grab.survey.ui.vm.SurveyResult
import grab.survey.ui.vm.SurveyViewModel
import grab.user.UserManager
import java.math.BigDecimal
import kotlin.jvm.JvmField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import survey.SurveyRenderImpl
import kotlinx.coroutines.withContext
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import os.android.network.api.onFailureShowToast
import os.android.spannable.TextSpanStyle
import os.android.spannable.updateTextStyle
import trip.binding.PhoneRegionMismatchBinding
import trip.binding.RideInfoBinding
import trip.binding.TripActivityBinding
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible

@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>() {

    @JvmField
    @Autowired(name = "businessOrderId")
    var businessOrderId: String? = null

    @JvmField
    @Autowired(name = "getOffPoint")
    var getOffPoint: Itinerary? = null

    @JvmField
    @Autowired(name = "pickUpPoint")
    var pickUpPoint: Itinerary? = null

    @JvmField
    @Autowired(name = "reCallCar")
    var reCallCar = false

    @JvmField
    @Autowired(name = "orderId")
    var orderId: String? = null

    @JvmField
    @Autowired(name = "estimationData")
    var estimationData: EstimationResponseData? = null

    /**
     * Map state used by the drawing helpers; mapView and hMap stay null until set, and every use
     * goes through a safe call.
     */
    private lateinit var mapFragment: CommonMapFragment

    private var mapView: MapView? = null

    private var hMap: HuaweiMap? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Bubble drawables for the pickup and drop-off markers. Each is built on first use in
     * freshMapView and then reused, so its text keeps the point name from the time it was built.
     */
    private var upCarPoiDrawable: BubbleMarkerDrawable? = null

    private var downCarPoiDrawable: BubbleMarkerDrawable? = null

    private var favoritesJob: Job? = null

    private var surveyRender: SurveyRender? = null

    // 标记当前是否正在进行“程序化选择”（非用户点击）
    private var isProgrammaticSelection = false

    private var isFromClickSelected = false

    private var isFromList = false

    private var source: TripSource? = null

    private var visualElementManager: VisualElementManager? = null

    private var phoneCode: String? = ""

    internal var phoneNumber: String? = ""

    internal var exitCallSurveyInfo: SurveyInfo? = null

    private lateinit var appDataBase: AppDatabase

    internal val database: AppDatabase by lazy {
        AppDatabase.getDatabase(this)
    }

    internal var isClickSelected = true

    private lateinit var launcherPay: ActivityResultLauncher<Intent>

    private lateinit var launcherPayLogin: ActivityResultLauncher<Intent>

    internal val hwPayVM: HwPayVM by viewModels()

    internal val orderPrePayVM: OrderPrepayVM by viewModels()

    private val commonConfigDao by lazy {
        AppDatabase.getDatabase(applicationContext).commonConfigDao()
    }

    private val routeBubbleMarker: DistanceMarkerPresenter by lazy {
        DistanceMarkerPresenter()
    }

    /**
     * Estimates from the latest response. While this list is empty, freshMapView finds no match
     * and draws nothing.
     */
    internal var estimations: List<Estimation> = emptyList()

    internal lateinit var vehicleAdapter: GrabCarServiceAdapter

    /**
     * 当前选中的车型
     */
    internal var selectedService: GrabCarServices? = null

    internal lateinit var viewModel: TripViewModel2

    private var hasHandlerBusinessOrderId = false

    /**
     * 当前选中项的位置
     */
    private var currentSelectionPosition: Int = -1

    private lateinit var rideInfoDialog: BottomSheetDialog

    /**
     * Sets the map's bottom padding to the sheet's peek height minus 16dp, so the visible map area
     * ends just behind the collapsed sheet. For example, a 300px peek on a density-3 screen gives
     * 300 - 48 = 252px.
     */
    private fun adjustMapVisibleRegion() {
        mapView?.let {
            val padding = it.resources.getDimensionPixelSize(R.dimen.bottom_sheet_peek_height)
            val bottomPadding = padding - 16f.dp2px()
            it.setPadding(0, 0, 0, bottomPadding)
        }
    }

    /**
     * Copies the trip fields shared by all tracking events into properties. The businessOrderId
     * parameter hides the field of the same name. With no selected service or price, the amount
     * stays null.
     */
    internal fun applyCommonProperties(
        properties: EventLogRequest.Properties,
        businessOrderId: String?
    ) {
        properties.orderNo = businessOrderId
        properties.pickupCountry = pickUpPoint?.region
        properties.dropOffCountry = getOffPoint?.region
        properties.serviceVehicleType = selectedService?.name
        properties.estimatedAmountRmb = selectedService?.price?.amount_local?.toString()
        properties.pickupCoordination = pickUpPoint?.name
        properties.dropOffCoordination = getOffPoint?.name
    }

    /**
     * A point is rejected only when it is set but has an empty place_id. If either point is null,
     * nothing is requested and no message is shown. return@launch ends just this coroutine. Any
     * exception from building or running the fetcher is printed and swallowed.
     */
    private fun fetchEstimationData() {
        lifecycleScope.launch {
            try {
                if (pickUpPoint != null && pickUpPoint!!.place_id.isEmpty()) {
                    ToastHelper.showShort("请选择有效上车点")
                    return@launch
                }
                if (getOffPoint != null && getOffPoint!!.place_id.isEmpty()) {
                    ToastHelper.showShort("请选择有效下车点")
                    return@launch
                }
                if (pickUpPoint != null && getOffPoint != null) {
                    // The fetcher is built off the main thread with the two points in
                    // pickup-then-drop-off order.
                    withContext(Dispatchers.IO) {
                        EstimationFetcher(
                            this@TripActivity, EstimationRequest(
                                itineraries = mutableListOf(pickUpPoint!!, getOffPoint!!)
                            )
                        )()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When showSurvey() returns true, the activity stays open and nothing else runs. Otherwise the
     * event_clear_place event is posted, every tracked activity except the main one is finished,
     * and then this one finishes.
     */
    private val surveyViewModel: SurveyViewModel by viewModels()

    private fun initSurvey() {
        // 先查，然后再监听状态
        lifecycleScope.launch {
            // The query result is stored first; only after that does collection start, so a later
            // completion clears it.
            exitCallSurveyInfo =
                surveyViewModel.querySurvey(SceneType.EXIT_CALL)
            val state = surveyViewModel.surveyCompleteState
            // Every emission is tracked, clears the cached survey and finishes the flow.
            state.collect(SurveyResultCollector(this@TripActivity))
        }
    }

    /**
     * Returns true when a survey was rendered and false when exitCallSurveyInfo is null. The
     * renderer is kept in surveyRender.
     */
    private fun showSurvey() = exitCallSurveyInfo?.let { info ->
        SurveyRenderImpl().also {
            surveyRender = it
            it.render(this, info)

        }
        true
    } ?: false

    internal fun finishAll() {
        if (showSurvey()) {
            return
        }
        EventBus.with<Boolean>("event_clear_place").postValue(true)
        ActivityTracker.finishAllActivitiesWithout(TripModuleRegistry.provider.mainActivityClazz)
        finish()
    }

    /**
     * An empty response only shows the empty state and returns, so the list and the time label
     * keep their old contents.
     */
    internal fun freshEstimationsView(response: EstimationResponseData) {
        if (response.estimations.isEmpty()) {
            binding.layoutVenhincleEmpty.showEmpty()
            return
        }

        processEstimationData(response)

        if (response.estimations.isNotEmpty()) {
            // The shown time comes from the first estimate's route duration. If that route is
            // missing, 0 seconds is passed.
            val time = TimeUtils.secondToMinute(response.estimations[0].route?.duration_in_seconds ?: 0)
            binding.estimatedTimeValue.text = resources.getString(R.string.estimated_time_value, "$time")
        }
    }

    /**
     * Draws the route of the estimate whose service id matches grabCarServices. Nothing happens if
     * no estimate matches, if it has no route, or if the decoded polyline is empty.
     */
    internal fun freshMapView(grabCarServices: GrabCarServices) {
        estimations.firstOrNull { estimation ->
            estimation.service.id == grabCarServices.id
        }?.let { foundEstimation ->
            foundEstimation.route?.let { route ->
                val routePath = route.encoded_polyline
                LogUtil.d(TAG, "freshMapView route path -> $routePath", isShowNormalLog = true)

                val routePoints: List<LatLng> = PolylineDecoder.decodePolylineForGrab(routePath)
                if (routePoints.isNotEmpty()) {
                    val visualMarker = VisualMarkers
                    val polyLineId = visualMarker.PolyLine.id
                    val startPointMarker = visualMarker.StartPoint
                    val endPointMarker = visualMarker.EndPoint

                    // 仅路线变化时重绘
                    if (routePoints != visualElementManager?.getPolyline(polyLineId)?.points) {
                        visualElementManager?.removePolyline(polyLineId)
                        visualElementManager?.addOrUpdatePolyline(
                            id = polyLineId,
                            zIndex = visualMarker.PolyLine.zIndex,
                            points = routePoints
                        )

                        // mutate() gives the marker its own drawable state, so changes made inside
                        // the bubble do not reach other users of the same resource. A missing
                        // resource passes a null image config.
                        val startImageConfig =
                            ContextCompat.getDrawable(this, startPointMarker.iconResId)
                                ?.mutate()
                                ?.let { drawable ->
                                   BubbleMarkerDrawable.ImageConfig(drawable)
                                }
                        visualElementManager?.addOrUpdateMarker(
                            id = startPointMarker.id,
                            position = routePoints.first(),
                            icon = startPointMarker.iconResId,
                            zIndex = startPointMarker.zIndex,
                            drawable = upCarPoiDrawable ?: BubbleMarkerDrawable(
                                this, startImageConfig, BubbleMarkerDrawable.TextConfig(
                                    pickUpPoint?.name ?: "", maxLine = 2
                                )
                            ).also { upCarPoiDrawable = it }
                        )

                        val endImageConfig =
                            ContextCompat.getDrawable(this, endPointMarker.iconResId)
                                ?.mutate()
                                ?.let { drawable ->
                                   BubbleMarkerDrawable.ImageConfig(drawable)
                                }
                        visualElementManager?.addOrUpdateMarker(
                            id = endPointMarker.id,
                            position = routePoints.last(),
                            icon = endPointMarker.iconResId,
                            zIndex = visualMarker.EndPoint.zIndex,
                            drawable = downCarPoiDrawable ?: BubbleMarkerDrawable(
                                this, endImageConfig, BubbleMarkerDrawable.TextConfig(getOffPoint?.name ?: "", maxLine = 2)
                            ).also { downCarPoiDrawable = it }
                        )

                        // Fits the camera to the new polyline only after the polyline and both
                        // markers are in place.
                        visualElementManager?.moveCameraToPolyline(polyLineId)
                    }

                    // Anchors the distance and duration bubble at index size / 2 of the route
                    // points: 5 points give index 2, the true middle, and 4 points also give index
                    // 2, just past the middle. A null distance is shown as 0.
                    routeBubbleMarker.show(
                        visualElementManager,
                        grabCarServices.distance_in_meters?.toInt() ?: 0,
                        grabCarServices.duration_in_seconds,
                        routePoints[routePoints.size / 2]
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the price and vehicle summary from viewModel.selectedServices and should be called
     * again whenever that selection changes. With no selection it shows "0" and the unselected
     * notice; otherwise both lines describe the single costliest selected service.
     */
    internal fun freshVehicleUI() {
        val currentSelectedServices = viewModel.selectedServices
        ///更新最高价
        val stringBuilder = SpanUtils()
        var selectedCar : GrabCarServices? = null
        var selectedFare: BigDecimal? = null
        if (currentSelectedServices.isEmpty()) {
            binding.estimatedPrice.text = "0"
            stringBuilder.append(res2String(R.string.unselected_vehicle))

        } else {
            // A service with no price counts as zero here. For example, amounts 12, none and 18
            // pick the 18 one; on a tie the first in the list wins.
            selectedCar = currentSelectedServices.maxByOrNull { it.price?.amount?:BigDecimal.ZERO  }
            // The comparison used price.amount, but the large estimated figure shows amount_local
            // of the chosen service.
            selectedFare = selectedCar?.price?.amount_local
            //UI逻辑
            val amount = SpanUtils().also { spanUtil ->
                spanUtil.append(res2String(R.string.estimated))
                spanUtil.appendSpace(this@TripActivity.dp2px(2))
                spanUtil.append("$selectedFare")
                // The font size, colour and bold calls follow the fare text, so they style that
                // figure within the span.
                spanUtil.setFontSize(20, true)
                spanUtil.setForegroundColor(res2Color(CommonR.color.TW_002))
                spanUtil.setBold()
                spanUtil.appendSpace(this@TripActivity.dp2px(2))
                spanUtil.append(res2String(R.string.yuan))
            }.create()
            binding.estimatedPrice.text = amount
            // The second line is added only when the chosen service has a price, and it shows
            // amount and currency rather than the local amount.
            selectedCar?.let { vehicital ->
                vehicital.price?.let { price ->
                    stringBuilder.append(res2String(R.string.about_price_yuan))
                    stringBuilder.appendSpace(dp2px(2f))
                    stringBuilder.append(price.amount.toString()).setForegroundColor(res2Color(CommonR.color.TW_002))
                        .appendSpace(dp2px(2f))
                        .append(price.currency.toString())

                }
            }

        }
        ///更新费用描述
        val llCarFeeDesc: LinearLayout = binding.llCarFeeDesc
        // Each refresh attaches the single-click handler again, so tapping the fee description
        // always opens the fare dialog.
        llCarFeeDesc.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                showFareDescriptionDialog()
            }
        })
        binding.vehicleCount.text = stringBuilder.create()
        // Needed so any clickable spans inside the summary text receive taps.
        binding.vehicleCount.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Reads the country phone table on the IO dispatcher, then returns to the main thread to
     * route. The country code is the entry whose countrySn equals pickUpPoint's regionCode. If the
     * table is null or nothing matches, currentLang is null and the parameter becomes the string
     * "null".
     */
    internal fun goToModifyPhonePage(onResult: () -> Unit = {}) {
        lifecycleScope.launch {
            val allCountryCode = withContext(Dispatchers.IO) {
                loadPhoneRegexCoroutine(this@TripActivity)
            }
            val currentLang: String? = allCountryCode?.find {
                it.countrySn == pickUpPoint?.regionCode
            }?.countryCode
            val params = mapOf("culPhoneCode" to currentLang.toString())
            // 257 is the request code the phone page answers with
            RouterManager.navigateWithResult(
                this@TripActivity,
                "/user/modifyPhoneNumber",
                257,
                params,
                PhoneModifyResultHandler(this@TripActivity, onResult)
            )
        }
    }

    /**
     * Same lookup as goToModifyPhonePage, but the route also gets isSetPhone = true and its result
     * goes to PhoneVerifyCallback.
     */
    internal fun goToSetPhonePage(onResult: () -> Unit = {}) {
        lifecycleScope.launch {
            val allCountryCode = withContext(Dispatchers.IO) {
                loadPhoneRegexCoroutine(this@TripActivity)
            }
            val currentLang: String? = allCountryCode?.find {
                it.countrySn == pickUpPoint?.regionCode
            }?.countryCode
            val params = mapOf(
                "culPhoneCode" to currentLang.toString(), "isSetPhone" to true
            )
            RouterManager.navigateWithResult(
                this@TripActivity,
                "/user/modifyPhoneNumber",
                257,
                params,
                PhoneVerifyCallback(this@TripActivity, onResult)
            )
        }
    }

    /**
     * Registers BackPressCallback on the dispatcher tied to this activity's lifecycle. A failure
     * is logged and also written to file, so the screen keeps running.
     */
    private fun handleBackPress() {
        try {
            onBackPressedDispatcher.addCallback(this, BackPressCallback())
        } catch (error: Exception) {
            LogUtil.e(
                TAG,
                "handle onBackPress error:${error.localizedMessage}",
                writeToFile = true
            )
        }
    }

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
                            onCancelOrder = {
                                orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.CancelOrderIntent)
                            },
                            onPayOrder = {
                                orderPrePayVM.sendUiIntent(
                                    OrderPrepayVM.Intent.PayOrderIntent(
                                        isRepay = true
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
                    addOnCompleteListener(TripCompleteListener(this@TripActivity, 0))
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
                    reason = errorMsg,
                    onCancelOrder = {
                        orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.CancelOrderIntent)
                    },
                    onPayOrder = {
                        orderPrePayVM.sendUiIntent(
                            OrderPrepayVM.Intent.PayOrderIntent(
                                isRepay = true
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
                        onConfirm = {
                            showShortToast("正在为您取消订单")
                            orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.CancelOrderIntent)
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
                        commonConfigDao.getLatestConfig()?.fqaUrl
                    } catch (e: Exception) {
                        null
                    }

                    // The two lambdas are positional: the first retries payment with default
                    // intent arguments, and the second cancels.
                    OrderPayDialog.showPayFailure(
                        this.supportFragmentManager,
                        faqUrl,
                        failMsg,
                        onPayOrder = {
                            orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.PayOrderIntent())
                        },
                        onCancel = {
                            orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.CancelOrderIntent)
                        }
                    )
                }
            }

            is PrepayState.PayExportFailure -> { // 支付上报失败
                // Retrying sends the same payResult back for reporting.
                OrderPayDialog.showPaidExportFailure(
                    this.supportFragmentManager,
                    onExportPay = {
                        orderPrePayVM.sendUiIntent(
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
                            )
                        )
                    )
                }
            })

            addConsumer(UiEventConsumer(OrderPrepayVM.Event.PoiExceptionEvent::class.java, ::prepayPoiErrorToast))

            addConsumer(UiEventConsumer(OrderPrepayVM.Event.NoChoiceCarServiceEvent::class.java){
                showShortToast(resources.getString(R.string.please_select_car))
            })

            // Both the expired and the empty-estimation cases show a long toast and then reload
            // estimation data.
            addConsumer(UiEventConsumer(OrderPrepayVM.Event.EstimationDataExceptionEvent::class.java){ event ->
                if (event.isExpires){
                    showLongToast(resources.getString(R.string.estimated_services_expired))
                }else{
                    showLongToast("预估数据为空，已为您刷新，请稍后重新呼叫")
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
                EventBus.with<Boolean>("event_refresh_trip_list").postValue(true)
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
                    EventTracker.trackGrabCreateOrderFailure(extractKeyStackInfo(it))
                }
            })

            addConsumer(UiEventConsumer(OrderPrepayVM.Event.OrderCanceledEvent::class.java){ event ->
                fetchEstimationData()
                // The flag is set only when the cancelled order is the one this screen was routed
                // with; a null businessOrderId never matches.
                if (businessOrderId!=null&&event.state.canPay.order.businessOrderId== businessOrderId){
                    hasHandlerBusinessOrderId = true
                }
                showShortToast(event.reason)
            })

            addConsumer(UiEventConsumer(OrderPrepayVM.Event.PayResultEvent::class.java){ event ->
                handlerReportPaidResult(event)
            })

            //支付成功的回调
            addConsumer(UiEventConsumer(OrderPrepayVM.Event.OrderPayedEvent::class.java) { event ->
                showLongToast("行程创建成功")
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

    private fun initMapView() {
        val center =
            calculateSphericalCenter(
                listOf( pickUpPoint.toLatLng(),getOffPoint.toLatLng())
            )
        mapFragment = CommonMapFragment.newInstance(true, center, 0f, false,mapInteractionListener = object : MapInteractionListener {

            // Map clicks are ignored on this screen
            override fun onMapClick(latLng: LatLng) {
            }

            override fun onMapIsReady(mapView: MapView, hMap: HuaweiMap) {
                super.onMapIsReady(mapView, hMap)
                // Created only once the map exists, so it stays null before this callback.
                visualElementManager = VisualElementManager(this@TripActivity,hMap)
                this@TripActivity.hMap = hMap
                this@TripActivity.mapView = mapView
                hMap.uiSettings.isZoomControlsEnabled = false
                hMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16f))
                adjustMapVisibleRegion()
            }
        }, false)
        // replace swaps out any fragment already in the mapView container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.mapView,mapFragment)
            .commit()
    }

    private fun initFavorites() {
        binding.layoutFavorites.apply {
            // Routes favorite events from the manager to this layout while the activity is alive
            UiEventDispatcher(FavoritesManager.uiEvent).apply {
                addConsumer(UiEventConsumer(FavoritesManager.Event.PoiFavoriteEvent::class.java) {
                    FavoritesEventCollector(binding.layoutFavorites)(it)
                })
            }.launchIn(lifecycleScope)
            // Hidden until the existence check below finishes, so the panel never appears for a
            // point that is already saved.
            root.visibility = View.GONE
            root.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    if(favoritesJob?.isActive == true) return
                    favoritesJob = lifecycleScope.launch {
                        saveFavoriteCoroutine(this@TripActivity, binding.layoutFavorites)
                    }
                }
            })
            lifecycleScope.launch {
                val exist = FavoritesManager.exist(getOffPoint?.place_id ?: "")
                // Shown only when the point is not yet a favorite.
                root.visibility = viewVisible(!exist)
            }
        }
    }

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
                                hwPriceType = it1.canPay.order.priceType,
                                payOrderId = it1.canPay.order.payOrder?.orderId ?: "",
                                req = it1.canPay.order.toPurchaseIntentReq()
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
            @Suppress("UNCHECKED_CAST")
            orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.PayFailureIntent(it.result as BizResult<Any>))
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
                @Suppress("UNCHECKED_CAST")
                orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.PayFailureIntent(result as BizResult<Any>))
            } else {
                orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.ReportPaidIntent(data))
            }
        })
        // Dispatch begins only here, after all consumers are added, so no event can arrive before
        // its consumer exists.
        dispatcher.launchIn(lifecycleScope)
    }

    private fun initPickupAndGetOffView() {
        // A missing point shows empty text rather than failing.
        binding.tripPointView.setTexts(pickUpPoint?.name ?: "", getOffPoint?.name ?: "")
        if (estimationData == null) {
            //报错
            showErrorUI(false)
        } else {
            freshEstimationsView(estimationData!!)
        }
    }

    private fun initPrepayTipsUI() {
        // Visibility is read again from the view model on every call, so re-running this after
        // closePrepayTips applies the closed state.
        val prepayTipsVisible = viewModel.hasPrepayTips()
        binding.layoutPrePayTips.root.visibility = viewVisible(prepayTipsVisible)
        // The placeholder view copies the panel's visibility so both show or hide together.
        binding.vHolderPrepayTips.visibility = binding.layoutPrePayTips.root.visibility
        with(binding.layoutPrePayTips) {
            // Only the matched phrase gets textStyle 1; the rest of the text keeps the default
            // style.
            "境外支付需要预付款，上车前可随时无责取消".updateTextStyle(
                TextSpanStyle(text = "无责取消", typeface = 1)
            ).let { tvTips.text = it }
            btnCancel.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    viewModel.closePrepayTips()
                    initPrepayTipsUI()
                }
            })
        }
    }

    internal fun initServiceSelection(services: List<GrabCarServices>) {
        //如果有未支付订单，就使用该订单的服务位置
        val prePayState = orderPrePayVM.uiState.value.prePayState
        //承载之前选择了的service
        val selectedService = viewModel.selectedServices.firstOrNull()
        // An unpaid order's service overrides the selection only if it is one of the view model's
        // vehicle types and differs from the current selection; otherwise type is null.
        val type: GrabCarServices? = when (prePayState) {
            is PrepayState.CanPay -> {
                //handle unpaid orders
                val unpaidPrepayInfo = prePayState.unpaidPay
                val unpaidEstimation = unpaidPrepayInfo?.waitOrderInfo?.estimationResponse
                unpaidEstimation?.estimations?.firstOrNull()?.service?.takeIf {
                    it in viewModel.vehicleTypes && it != selectedService
                }
            }

            else -> null
        }
        // Order of choice: the unpaid order's service, then the earlier selection when restoring
        // saved state, then the first non-category entry when nothing was selected; an earlier
        // selection without saved state gives -1 and changes nothing. Example: services [category,
        // car1, car2] with no selection and no unpaid order gives index 1.
        val selectIndex = when {
            //如果是等待支付订单
            //当类型不为空，并且不为之前选中的
            type != null -> {
                viewModel.vehicleTypes.indexOf(type)
            }
            //如果之前选择有，依旧选择之前的
            localSavedInstanceState != null && selectedService != null -> {
                // Gives -1 when the earlier service is absent from the new list, so no selection
                // is made.
                services.indexOf(selectedService)
            }
            //如果没有选择，就选中第一个不是分组的
            selectedService == null -> {
                //if no selection, default select the first service except category
                services.indexOfFirst { !it.isCategory }
            }
            else -> -1
        }

        if (selectIndex >= 0) {
            val service = services[selectIndex]
            //选中服务
            this.selectedService = service
            viewModel.selectService(service)
            // The scroll and map refresh wait until the list has drawn, so the target row exists
            // when smoothScrollToPosition runs.
            binding.vehicleList.doOnFirstRendered {
                // make sure visible
                binding.vehicleList.smoothScrollToPosition(selectIndex)
                currentSelectionPosition = selectIndex
                // Runs in lifecycleScope, so the map refresh stops when the activity is destroyed.
                lifecycleScope.launch {
                    FreshMapViewDelayed(this@TripActivity, service)()
                }
            }
        }
    }

    private fun initView() {
        //初始化页面
        initPickupAndGetOffView()
        //初始化手机号
        initPhoneNumber()
        binding.plateNumber.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                // With no usable number, the set-phone page opens; otherwise the modify page
                // opens.
                if (isPhoneEmpty()) {
                    goToSetPhonePage()
                } else {
                    goToModifyPhonePage()
                }
            }
        })
        //显示空页
        binding.layoutVenhincleEmpty.showEmpty()
        initMapView()
    }

    internal fun initPhoneNumber() {
        // Both fields become null when there is no user info.
        phoneCode = UserManager.userInfo?.phoneNumberCode
        phoneNumber = UserManager.userInfo?.contactMobile
        val phoneNum = when {
            isPhoneEmpty() -> "手机号"
            else -> getString(R.string.tail_phone_number, phoneCode.orEmpty(), phoneNumber)
        }
        binding.plateNumber.text = phoneNum
    }

    private fun isInPayment(): Boolean {
        val state = hwPayVM.uiState.value
        // Any payment state other than IdlePayState counts as a payment in progress.
        return state.iapPayState != HwPayVM.IapPayState.IdlePayState
    }

    private fun isPhoneEmpty(): Boolean {
        // This exact masked value counts the same as a missing number.
        return phoneNumber == "100****0000" || phoneNumber.isNullOrEmpty()
    }

    private fun RideInfoBinding.loadRideInfoUrl() {
        // Launches on the activity's scope, so it follows the activity lifecycle.
        this@TripActivity.lifecycleScope.launch {
            showAgreement(this@loadRideInfoUrl)
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun observeViewModel() {
        // collectLatest cancels an unfinished refresh when a newer response arrives; null
        // responses are skipped.
        lifecycleScope.launch {
            viewModel.estimationResponseData.collectLatest { estimationResponse ->
                @Suppress("UNCHECKED_CAST")
                estimationResponse?.let { handleEstimationState(it as ResultState<EstimationResponseData>) }
            }
        }
        lifecycleScope.launch {
            // Each vehicle-type update re-runs the selection against the new list.
            viewModel.vehicleUpdate.collectLatest { services ->
                VehicleTypesCollector(this@TripActivity)(services)
            }
        }
    }

    /**
     * 处理预估数据
     * @param data 预估数据
     */
    private fun processEstimationData(data: EstimationResponseData) {
        LogUtil.d(
            tag = "TripActivity",
            content = "Starting to process estimation data",
            toLiveData = true
        )
        // Replaced before the mapping so later readers see the same list the vehicle rows were
        // built from.
        this.estimations = data.estimations
        // 修改或创建服务列表
        val modifiedServices = this.estimations
            .map { estimation ->
                estimation.service.copy(
                    fare = estimation.fare,
                    price = estimation.fare.run {
                        // Only the high estimate and its RMB value are carried over, with the
                        // response's currency symbol but a fixed "CNY" code, so symbol and code
                        // can differ if the response uses another currency.
                        Price(
                            amount = high_estimate,
                            amount_local = high_estimate_rmb,
                            currency = data.currency.symbol,
                            currency_local = "CNY"// 强制使用人民币
                        )
                    }
                )
            }

        // 按 category 分组
        val groupedServices = modifiedServices.groupBy { it.category }

        // 构建带 Category 的列表
        val finalList = mutableListOf<GrabCarServices>()
        // groupBy keeps categories in first-seen order, so services in categories A, B, A become
        // [header A, s1, s3, header B, s2], and each header is followed only by its own services.
        groupedServices.forEach { (category, services) ->
            // 添加 Category 标题
            finalList.add(GrabCarServices.createCategory(category))
            // 添加该 Category 下的所有车型
            finalList.addAll(services)
        }
        // The view model receives the mixed list of header and service rows, so its consumers must
        // check isCategory.
        viewModel.updateVehicleTypes(finalList)

        // Headers are dropped again so the analytics strings describe only real vehicles, e.g. two
        // services give "Car-Van", "4-6", "30.0-55.0"; a service without a price contributes the
        // text "null".
        val filteredServices = finalList.filter { !it.isCategory }
        val formattedServiceName = filteredServices.joinToString("-") { it.name.toString() }
        val formattedCapacity = filteredServices.joinToString("-") { it.capacity.toString() }
        val formattedServiceAmount =
            filteredServices.joinToString("-") { it.price?.amount.toString() }
        EventLogger.track(
            eventId = "X3005",
            page = "tripFare"
        ) {
            this.serviceName = formattedServiceName
            this.capacity = formattedCapacity
            this.serviceAmount = formattedServiceAmount
        }
    }

    /**
     * applyCommonProperties is run last in each report block, after the event-specific fields are
     * set.
     */
    private fun reportCreateOrderEvent(businessOrderId: String) {
        EventLogger.track(
            eventId = "X4008",
            page = "TripActivity"
        ) {
            this.creationTime = System.currentTimeMillis().toString()
            applyCommonProperties(this, businessOrderId)
        }
    }

    private fun reportPayFailureReason(businessOrderId: String, reason: String) {
        EventLogger.track(
            eventId = "X5002",
            page = "TripActivity"
        ) {
            this.reason = reason
            applyCommonProperties(this, businessOrderId)
        }
    }

    /**
     * A null source is logged as a null source field rather than the text "null", because of the
     * safe call.
     */
    private fun reportPayResultEvent(result: Int, businessOrderId: String, source: TripSource? = null) {
        EventLogger.track(
            eventId = "X5001",
            page = "TripActivity"
        ) {
            this.result = result.toString()
            this.source = source?.toString()
            applyCommonProperties(this, businessOrderId)
        }
    }

    private fun setupBottomSheet() {
        val bottomSheet = binding.bottomSheet

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

        // 计算 BottomSheet 的高度（屏幕高度 - 108dp 偏移量）
        bottomSheet.post {
            // For example a 2400px screen at density 3 gives an offset of 324px and a sheet height
            // of 2076px; post defers this until the view has been laid out once.
            val screenHeight = resources.displayMetrics.heightPixels
            val offset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 108f, resources.displayMetrics
            ).toInt()

            bottomSheet.layoutParams.height = screenHeight - offset
            bottomSheet.requestLayout()
        }

        // Not hideable and collapsed at peekHeight, so the sheet can be dragged between peek and
        // full height but never dismissed.
        bottomSheetBehavior.apply {
            //默认显示折叠状态
            state = BottomSheetBehavior.STATE_COLLAPSED
            // 禁用可滑动隐藏
            isHideable = false
            // 允许拖动
            isDraggable = true
            // 设置最小高度（收缩时的高度，单位：像素）
            peekHeight = resources.getDimensionPixelSize(R.dimen.bottom_sheet_peek_height)
        }
    }

    private fun setupClickListeners() {
        // finishAll is used instead of finish, so leaving via this button closes more than this
        // one activity.
        binding.ivBack.setInterceptedClickListener { finishAll() }
        val builder = SpanUtils()
        builder.append(res2String(R.string.callNow))
            .setFontSize(16, true)
            .append("\n")
            .append(res2String(R.string.refund_or_charge_the_difference))

        binding.callVehicle.text = builder.create()
        // The order is created first; the two timing events follow whatever createOrderNew does.
        binding.callVehicle.setInterceptedClickListener {
            createOrder(null)
            // X3008 is sent only when stop returns a positive value, while X3011 below is always
            // sent with whatever stop returns.
            val openTime = ColdStartTracker.stop("X3008")
            if (openTime > 0) {
                EventLogger.track(
                    eventId = "X3008",
                    page = "TripActivity"
                ) {
                    this.operateTime = openTime
                }
            }
            val stayTimeEventCode = "X3011"
            EventLogger.track(
                eventId = stayTimeEventCode,
                page = "TripActivity"
            ) {
                this.pageStayTime = ColdStartTracker.stop(stayTimeEventCode).toString()
            }
        }
        binding.rideInfo.setInterceptedClickListener {
            rideInfoDialog.show()
            EventTracker.trackClickRideGuidelines()
        }

        // 设置输入框点击监听器
        binding.tripPointView.setOnPointTextClickListener(object :
            TripPointView.OnPointTextClickListener {
            override fun onStartTextClick() {
                // While isInPayment is true both trip-point taps are ignored, so the route cannot
                // change during payment; true opens search for the start point, false for the end
                // point.
                if (isInPayment()) return
                OpenSelectPointsTask(true, this@TripActivity)()
            }

            override fun onEndTextClick() {
                if (isInPayment()) return
                OpenSelectPointsTask(false, this@TripActivity)()
            }
        })

        // Retrying from the empty state just fetches estimations again, which later refills the
        // list through processEstimationData.
        binding.layoutVenhincleEmpty.onRetryClick = {
            fetchEstimationData()
        }


        binding.locateIcon.setInterceptedClickListener {
            visualElementManager?.moveCameraToPolyline(VisualMarkers.PolyLine.id)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupRideInfoDialog() {
        val dialogBinding = RideInfoBinding.inflate(layoutInflater)
        // Created once per setup and reused on every show; the show listener below reapplies
        // styling and loading each time.
        rideInfoDialog = BottomSheetDialog(this, R.style.BottomSheetDialog).apply {
            setContentView(dialogBinding.root)
        }

        val webView = dialogBinding.webView
        val settings = webView.settings
        // File access, automatic windows, saved passwords, geolocation and the HTTP cache are all
        // disabled, and the listed JavaScript interfaces are removed, before any page is loaded.
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.savePassword = false
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.setGeolocationEnabled(false)
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")

        webView.webViewClient = object : WebViewClient() {
            // Every link is loaded inside the same WebView, which builds the back history that
            // onRideInfoDialogKey walks.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                dialogBinding.webView.loadUrl(request.url.toString())
                return true
            }
        }
        //点击back键时，若web页面跳转过则返回上一页，只有第一页时关闭Dialog
        rideInfoDialog.setOnKeyListener(TripKeyListener(dialogBinding, 0))


        // Runs on every show: it restyles the sheet, pins it fully expanded, and calls
        // loadRideInfoUrl again with the dialog binding.
        rideInfoDialog.setOnShowListener {
            try {
                dialogBinding.run {
                    // 获取 BottomSheetDialog 的根布局
                    val bottomSheet =
                        (it as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    // peekHeight set to the screen height together with STATE_EXPANDED, not
                    // hideable and not draggable keeps the sheet fixed at full height, so it
                    // closes only through the close button or the back key.
                    bottomSheet?.let { sheetView ->
                        // 设置背景
                        sheetView.background =
                            ContextCompat.getDrawable(this@TripActivity, R.drawable.bg_bottom_sheet)
                        // 设置圆角
                        sheetView.clipViewCornerRadius(16f.dp2px(), 4)
                        // 配置 BottomSheetBehavior
                        val behavior = BottomSheetBehavior.from(sheetView)
                        // 设置 peekHeight 为屏幕高度，使 BottomSheet 初始展开到屏幕高度
                        behavior.peekHeight = resources.displayMetrics.heightPixels
                        // 禁用可滑动隐藏
                        behavior.isHideable = false
                        //BottomSheetBehavior.STATE_EXPANDED 希望弹出 BottomSheetDialog 时，就是全屏展开的状
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        // 禁用拖动（不可手动滑动展开或收缩）
                        behavior.isDraggable = false
                    }


                    loadRideInfoUrl()

                }

            } catch (e: Exception) {
                // Any failure, including the cast of the dialog interface, is only printed,
                // leaving the dialog shown with default sheet styling.
                e.printStackTrace()
            }
        }

        // With outside taps disabled, the close button and the back key are the only ways to close
        // the dialog.
        rideInfoDialog.setCanceledOnTouchOutside(false)

        dialogBinding.closeButton.setOnClickListener { rideInfoDialog.dismiss() }
    }

    /**
     * Sets up the tab layout and listeners for selecting vehicle categories.
     */
    private fun setupTabLayout() {
        binding.vehicleTypeTabs.tabMode = TabLayout.MODE_SCROLLABLE
        binding.vehicleTypeTabs.tabGravity = TabLayout.GRAVITY_FILL

        isProgrammaticSelection = false

        // Set a listener on TabLayout to handle tab selection
        binding.vehicleTypeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { selectedTab ->
                    val selectedTabPosition = selectedTab.position
                    // If the tab was not triggered by scrolling the list, scroll the vehicle list
                    if (!isFromList || isClickSelected) {
                        // Tabs are the distinct header categories in list order, so the tab index
                        // maps here. For example, rows [Car header, car, car, Bike header, bike]
                        // give tabs Car and Bike, and tab 1 gives Bike. An index out of range
                        // returns without touching the flags.
                        val selectedCategory = viewModel.vehicleTypes.filter { item -> item.isCategory }.map { it.category }.distinct().getOrNull(selectedTabPosition) ?: return
                        if (isClickSelected) {
                            isFromClickSelected = true
                        }
                        // In the example above, Bike resolves to row 3, the first header of that
                        // category.
                        var categoryPosition = viewModel.vehicleTypes.indexOfFirst { vehicle -> vehicle.isCategory && vehicle.category == selectedCategory }
                        binding.vehicleList.moveToPosition(categoryPosition, true)
                    }
                    // Both flags are reset on every selection, so a suppression coming from the
                    // list covers one selection only.
                    isFromList = false
                    isClickSelected = true
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            // Reselecting runs the same logic, so tapping the current tab scrolls back to its
            // header.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                onTabSelected(tab)
            }
        })

        // Observe changes in service categories and update the tabs
        lifecycleScope.launch {
            // collectLatest drops an unfinished rebuild when a newer update arrives. Each rebuild
            // clears all tabs, then adds one tab per distinct header category.
            viewModel.vehicleUpdate.collectLatest {
                binding.vehicleTypeTabs.removeAllTabs()
                viewModel.vehicleTypes.filter { item -> item.isCategory }.map { it.category }.distinct().forEach { category ->
                    binding.vehicleTypeTabs.addTab(binding.vehicleTypeTabs.newTab().setText(category))
                }
            }
        }

        // Observe the selected tab position and select the corresponding tab
        lifecycleScope.launch {
            // getTabAt gives null for a position out of range, and then no tab is selected.
            viewModel.selectedTabPosition.collectLatest { selectReadPosition ->
                binding.vehicleTypeTabs.getTabAt(selectReadPosition)?.select()
            }
        }
    }

    /**
     * Sets up the RecyclerView for displaying the vehicle list and handling item clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupVehicleList() {
        vehicleAdapter = GrabCarServiceAdapter { selectionPosition, itemSelectedService, isSelected ->
            viewModel.selectService(itemSelectedService)

            // A tap that deselects the service clears selectedService, while the view model still
            // receives that service.
            selectedService = itemSelectedService.takeIf { isSelected }

            LogUtil.i("sunny", "selectionPosition:$selectionPosition,currentPos:$currentSelectionPosition", saveToFile = true)

            LogUtil.d(msg = "vehicleAdapter selectedService?.fare?.id${selectedService?.fare?.id} selectedService?.id${selectedService?.id}", saveToFile = true)

            // Update UI if a different service is selected
            if (currentSelectionPosition != selectionPosition) {
                freshVehicleUI()
                freshMapView(itemSelectedService)
                // Update the estimated time
                val minutes = TimeUtils.secondToMinute(itemSelectedService.duration_in_seconds)
                binding.estimatedTimeValue.text = resources.getString(
                    R.string.estimated_time_value,
                    minutes.toString()
                )
            }

            // Stored after the comparison, so the next tap is compared with this one.
            currentSelectionPosition = selectionPosition
            // A full refresh also redraws the row that was selected before, not only the tapped
            // one.
            vehicleAdapter.notifyDataSetChanged() // Refresh the RecyclerView to reflect changes
        }

        binding.vehicleList.apply {
            isNestedScrollingEnabled = true
            itemAnimator = null // Disable item animations
            adapter = vehicleAdapter
        }

        // Scroll listener to update the selected tab based on visible items
        binding.vehicleList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // When scrolling stops, update the selected tab based on the visible items
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This scroll was started by a tab click, and that tab already matches, so the
                    // flag is cleared and syncing is skipped.
                    if (isFromClickSelected) {
                        isFromClickSelected = false
                        return
                    }
                    // Get the currently visible items
                    val visibleItemPositions = binding.vehicleList.visibleItems()

                    // 1. Sync when the first item is visible
                    if (visibleItemPositions.firstOrNull() == 0) {
                        // The category of row 0 is mapped to its index among the header rows,
                        // which is the index that switchSelectedCategory receives.
                        val category = vehicleAdapter.currentList.getOrNull(0)?.category
                        viewModel.vehicleTypes.filter { it.isCategory }.indexOfFirst { it.category == category }
                            .takeIf { it >= 0 }?.let {
                                // Set before the switch, so the tab selection that follows does
                                // not scroll the list back.
                                isFromList = true
                                viewModel.switchSelectedCategory(it)
                            }
                        return
                    }

                    // 2. Sync when the last item is visible
                    if (visibleItemPositions.lastOrNull() == vehicleAdapter.currentList.size - 1) {
                        // Same mapping as the first case, but for the last row of the list.
                        val category = vehicleAdapter.currentList.getOrNull(vehicleAdapter.currentList.size - 1)?.category
                        viewModel.vehicleTypes.filter { it.isCategory }.indexOfFirst { it.category == category }
                            .takeIf { it >= 0 }?.let {
                                isFromList = true
                                viewModel.switchSelectedCategory(it)
                            }
                        return
                    }

                    // 3. Sync based on the visible item, giving priority to the category-specific item
                    if (visibleItemPositions.isNotEmpty()) {
                        // For example, visible rows [4, 5, 6] where only row 5 is a header pick
                        // row 5; with no header visible, row 4 is used.
                        val categoryVisiblePosition = visibleItemPositions
                            .firstOrNull { index ->
                                val item = vehicleAdapter.currentList.getOrNull(index)
                                item?.isCategory == true
                            } ?: visibleItemPositions.firstOrNull() ?: return  // Default to first if no category

                        val item = vehicleAdapter.currentList.getOrNull(categoryVisiblePosition)
                        val category = item?.category

                        // A row whose category has no header row gives -1, and then the tab is
                        // left unchanged.
                        viewModel.vehicleTypes.filter { it.isCategory }.indexOfFirst { it.category == category }
                            .takeIf { it >= 0 }?.let {
                                isFromList = true
                                viewModel.switchSelectedCategory(it)
                            }
                    }
                }
            }
        })

    }

    private fun setupViewModel() {
        // The factory is the only way to hand the view model a VehicleRepositoryImpl. Because the
        // provider is scoped to this activity, the same instance is returned across configuration
        // changes.
        viewModel = ViewModelProvider(this, TripViewModelFactory(VehicleRepositoryImpl()))[TripViewModel2::class.java]
        LogUtil.d(TAG, "viewModel:$viewModel", saveToFile = true)

    }

    /**
     * The loading indicator is hidden in both branches, so this also ends any pending load. When
     * no type is given, the error type is CarServicesError.
     */
    internal fun showErrorUI(show: Boolean, type: UiStateLayout.ErrorType = UiStateLayout.ErrorType.CarServicesError) {
        hideLoading()
        if (show) {
            binding.layoutVenhincleEmpty.showError(type)
        } else {
            binding.layoutVenhincleEmpty.showContent()
        }
    }

    /**
     * 显示费用说明对话框
     */
    private fun showFareDescriptionDialog() {
        // The dialog is not shown when there is no selected service or the service has no price.
        selectedService?.price?.let { price ->
            val dialog = PriceDetailDialog.create(price)

            dialog.show(supportFragmentManager)
        }
    }

    var expiredCount = 0

    internal fun surveyTrack(surveyResult: SurveyResult) {
        // A Closed result logs state "0". A Submitted result logs state "1", the isSubmit flag and
        // the options joined by commas, so options 2 and 5 become "2,5". Any other result leaves
        // the state unset.
        EventLogger.track("X1104", "TripActivity") {
            pickupCoordination = pickUpPoint?.name
            dropOffCoordination = getOffPoint?.name
            if (surveyResult is SurveyResult.Closed) {
                state = "0"
            } else if (surveyResult is SurveyResult.Submitted) {
                state = "1"
                option = surveyResult.answer.isSubmit.toString()
                options = surveyResult.answer.userOptions.joinToString(",") { it.toString() }

            }
        }
    }

    internal fun updateAlipayDiscountTag(discountText: CharSequence?) {
        binding.vAlipayDiscountTag.updateContent(discountText)
    }

    /**
     * A touch outside the dialog does not dismiss it. onCancel runs only when the checkbox is
     * ticked as "no change" is pressed. onChange runs after the dialog is dismissed.
     */
    private fun showPhoneRegionMismatchDialog(
        userPhoneCode: String,
        onCancel: () -> Unit,
        onChange: () -> Unit
    ) {
        val dialog = Dialog(this)
        dialog.setCanceledOnTouchOutside(false)
        val binding = PhoneRegionMismatchBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        // 设置自定义内容区域
        val code = userPhoneCode + this.phoneNumber
        val fullText =
            getString(R.string.phone_region_mismatch_message, code)


        // The concatenated code inside the message is coloured with TWCS_004, so the user sees
        // which number is affected.
        binding.messageText.text = TextStyleUtils.createStyledText(
            context = this,
            fullText = fullText,
            targetText = code,
            textColorRes = com.pridatro.lib.common.R.color.TWCS_004
        )

        // 处理"不修改"按钮点击
        binding.noChangeButton.onSingleClick {
            if (binding.doNotRemindCheckbox.isChecked) {
                onCancel()
            }
            dialog.dismiss()
        }

        // 处理"立即修改"按钮点击
        binding.changeNowButton.onSingleClick {
            dialog.dismiss()
            onChange()
        }

        // 设置对话框样式
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(
                resources.getDimensionPixelSize(R.dimen.dialog_width),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()
    }

    /**
     * Reuses the mismatch layout with the checkbox hidden. Unlike the mismatch dialog, it can be
     * dismissed by an outside touch, and onChange runs before dismiss.
     */
    private fun showSetPhoneDialog(onChange: () -> Unit) {
        val dialog = Dialog(this)
        val binding = PhoneRegionMismatchBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        // 设置自定义内容区域
        (binding.messageText).text = "出发前，为给您更好的体验，也方便司机联系您，请设置手机号"
        binding.doNotRemindCheckbox.isVisible = false
        binding.noChangeButton.text = "暂不设置"
        binding.changeNowButton.text = "马上设置"
        binding.noChangeButton.onSingleClick {
            dialog.dismiss()
        }

        // 处理"立即修改"按钮点击
        binding.changeNowButton.onSingleClick {
            onChange()
            dialog.dismiss()
        }

        // 设置对话框样式
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(
                resources.getDimensionPixelSize(R.dimen.dialog_width),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()
    }

    /**
     * While a payment is in progress the back press is swallowed. Otherwise every activity is
     * finished.
     */
    override fun onBackBlocked() {
        super.onBackBlocked()

        if (isInPayment()) return
        finishAll()
    }

    override fun canBack(): Boolean {
        return false
    }

    /**
     * A null intent does nothing. Sending on lifecycleScope means the send is cancelled if the
     * activity is destroyed first.
     */
    fun createOrderNew(createIntent: OrderPrepayVM.Intent.CreateOrderIntent?) {
        lifecycleScope.launch {
            createIntent?.let { orderPrePayVM.sendUiIntent(it) }
        }
    }

    override fun onAfterViews() {
        handleBackPress()
        initView()
        initPrepayTipsUI()
        // 3. 设置底部弹窗
        setupBottomSheet()
        // 4. 设置车型列表
        setupVehicleList()
        // 5. 设置Tab栏
        setupTabLayout()
        // 6. 设置点击事件
        setupClickListeners()
        // 7. 设置价格明细弹窗
        setupRideInfoDialog()
        // 8. 观察ViewModel数据
        observeViewModel()
        // On a recall an estimate is fetched first. The sticky event is posted only when a pickup
        // point exists, and its drop-off entry may be null.
        if (reCallCar) {
            fetchEstimationData()
            pickUpPoint?.let {
                StickyEventBus.postStickyInternal(
                    EventKey("event_recall_order", Map::class), mapOf(
                        "pickUpPoint" to it,
                        "getOffPoint" to getOffPoint
                    )
                )
            }

        }
        initFavorites()
    }

    override fun onBeforeViews() {
        // Injection has to run first, because the check below and onCreate both read the injected
        // businessOrderId.
        ARouter.getInstance().inject(this)
        if (hasHandlerBusinessOrderId) {
            businessOrderId = null
            LogUtil.d(TAG, "重置businessOrderId=null", saveToFile = true)
        }

        appDataBase = AppDatabase.getDatabase(this)

        setupViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is read before super.onCreate so that onBeforeViews can see it when it decides
        // whether to clear businessOrderId.
        hasHandlerBusinessOrderId = savedInstanceState?.getBoolean("hasHandlerBusinessOrderId", false) ?: false
        super.onCreate(savedInstanceState)
        // When the "source" extra is missing, -1 is passed to TripSource.valueOf.
        source = TripSource.valueOf(intent.getIntExtra("source", -1))

        initPay()
        initCreateOrder()
        // Payment and order creation are set up first, because this check is sent through
        // orderPrePayVM.
        businessOrderId?.let {
            // 检查未支付订单
            orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.CheckUnpayOrderIntent(it, activity = this))
        }

        LogUtil.d(
            TAG,
            "onCreate businessOrderId:$businessOrderId hasHandlerBusinessOrderId:$hasHandlerBusinessOrderId",
            saveToFile = true
        )
        ColdStartTracker.start("X3008")
        initSurvey()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Map elements are cleared and the manager is dropped. The trip-to-search flag is reset,
        // and result 4098 is posted as true to whoever registered for it.
        visualElementManager?.clearAllMapElements()
        visualElementManager = null
        TripPointManager.getInstance().setIsTripToSearch(false)
        ActivityResultDispatcher.postResult(4098, true)
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause", saveToFile = true)
        // hwPayVM is kept in step with this activity's pause and resume.
        hwPayVM.onPause()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume", saveToFile = true)
        hwPayVM.onResume()
    }

    /**
     * Persists the handled flag so that onCreate can restore it after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            "hasHandlerBusinessOrderId", hasHandlerBusinessOrderId
        )
    }

    // 支付进行中时忽略点击
    fun View.setInterceptedClickListener(block: () -> Unit) {
        // Clicks go through onSingleClick and are dropped entirely while a payment is in progress.
        this.onSingleClick {
            if (!isInPayment()) block()
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater): TripActivityBinding {
        return TripActivityBinding.inflate(inflater)
    }

    companion object {
        /**
         * Log tag used by freshMapView.
         */
        const val TAG = "TripActivity"

        /** The maintenance notice's completion (TripCompleteListener 0): the view model decides what follows. */
        @JvmStatic
        fun handleOrderState(activity: TripActivity) {
            activity.orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.ResetIntent)
        }

        @JvmStatic
        fun onRideInfoDialogKey(
            dialogBinding: RideInfoBinding,
            di: DialogInterface?,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            // Only the key-up of BACK is handled, so the down event does not pop a second page and
            // one press goes back exactly once.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (dialogBinding.webView.canGoBack()) {
                    dialogBinding.webView.goBack()
                    return true
                }
            }
            // Returning false leaves the key to the dialog's default handling, so BACK on the
            // first web page falls through to the dialog instead of being consumed here.
            return false
        }
    }
}
