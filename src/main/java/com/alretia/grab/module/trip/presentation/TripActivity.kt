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
package com.alretia.grab.module.trip.presentation

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.libcommon.bean.Estimation
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.libcommon.utils.TimeUtils
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.TripModuleRegistry
import com.alretia.grab.module.trip.presentation.adapter.GrabCarServiceAdapter
import com.alretia.grab.module.trip.presentation.visual.BubbleMarkerDrawable
import com.alretia.grab.module.trip.presentation.visual.DistanceMarkerPresenter
import com.alretia.grab.module.trip.presentation.visual.VisualElementManager
import com.alretia.grab.module.trip.presentation.visual.VisualMarkers
import com.alretia.grab.module.trip.presentation.viewmodel.TripViewModel2
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.data.SurveyInfo
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.ui.commonmap.CommonMapFragment
import com.alretia.modulemap.utils.PolylineDecoder
import com.alretia.pay.data.hw.HwPayVM
import grab.survey.ui.render.SurveyRender
import grab.survey.ui.vm.SurveyViewModel
import app.bus.EventBus
import estimation.EstimationRequest
import trip.binding.TripActivityBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
    private val surveyViewModel: SurveyViewModel by viewModels()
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
    private val hwPayVM: HwPayVM by viewModels()
    private val orderPrePayVM: OrderPrepayVM by viewModels()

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
    private var expiredCount = 0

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


    companion object {
        /**
         * Log tag used by freshMapView.
         */
        const val TAG = "TripActivity"
    }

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
     * parameter hides the field of the same name. With no selected service or price, the Kotlin
     * null toString stores the text "null" as the amount.
     */
    internal fun applyCommonProperties(
        properties: EventLogRequest.Properties,
        businessOrderId: String?
    ) {
        properties.orderNo = businessOrderId
        properties.pickupCountry = pickUpPoint?.region
        properties.dropOffCountry = getOffPoint?.region
        properties.serviceVehicleType = selectedService?.name
        properties.estimatedAmountRmb = selectedService?.price?.amount_local.toString()
        properties.pickupCoordination = pickUpPoint?.name
        properties.dropOffCoordination = getOffPoint?.name
    }

    /**
     * A point is rejected only when it is set but has an empty place_id. If either point is null,
     * nothing is requested and no message is shown. return@launch ends just this coroutine. Any
     * exception from building the fetcher is printed and swallowed.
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
                                listItineraries = listOf(pickUpPoint!!, getOffPoint!!)
                            )
                        )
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
    internal fun finishAll() {
        if (showSurvey()) {
            return
        }
        EventBus.with("event_clear_place").postValue(true)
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
                    val polyLineId = visualMarker.getPolyLine().id
                    val startPointMarker = visualMarker.getStartPoint()
                    val endPointMarker = visualMarker.getEndPoint()

                    // 仅路线变化时重绘
                    if (routePoints != visualElementManager?.getPolyline(polyLineId)?.points) {
                        visualElementManager?.removePolyline(polyLineId)
                        visualElementManager?.addOrUpdatePolyline(
                            id = polyLineId,
                            zIndex = visualMarker.getPolyLine().zIndex,
                            points = routePoints
                        )

                        // mutate() gives the marker its own drawable state, so changes made inside
                        // the bubble do not reach other users of the same resource. A missing
                        // resource passes a null image config.
                        val startImageConfig =
                            ContextCompat.getDrawable(this, startPointMarker.getIconResId())
                                ?.mutate()
                                ?.let { drawable ->
                                   BubbleMarkerDrawable.ImageConfig(drawable)
                                }
                        visualElementManager?.addOrUpdateMarker(
                            id = startPointMarker.id,
                            position = routePoints.first(),
                            iconRes = startPointMarker.getIconResId(),
                            zIndex = startPointMarker.getZIndex(),
                            customDrawable = upCarPoiDrawable ?: BubbleMarkerDrawable(
                                this, startImageConfig, BubbleMarkerDrawable.TextConfig(
                                    pickUpPoint?.name ?: "", maxLines = 2
                                )
                            ).also { upCarPoiDrawable = it }
                        )

                        val endImageConfig =
                            ContextCompat.getDrawable(this, endPointMarker.getIconResId())
                                ?.mutate()
                                ?.let { drawable ->
                                   BubbleMarkerDrawable.ImageConfig(drawable)
                                }
                        visualElementManager?.addOrUpdateMarker(
                            id = endPointMarker.id,
                            position = routePoints.last(),
                            iconRes = endPointMarker.getIconResId(),
                            zIndex = visualMarker.getEndPoint().getZIndex(),
                            customDrawable = downCarPoiDrawable ?: BubbleMarkerDrawable(
                                this, endImageConfig, BubbleMarkerDrawable.TextConfig(getOffPoint?.name ?: "", maxLines = 2)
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

}
