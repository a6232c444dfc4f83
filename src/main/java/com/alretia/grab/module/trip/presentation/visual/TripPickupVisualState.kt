/*
 * Draws the map for the pickup stage of a trip: the car marker, the pickup-point bubble with its
 * waiting countdown, and the rider's GPS position. onEnter must run before render, because render
 * launches work on the scope that onEnter creates. render places the car at the first route point,
 * then asynchronously builds the pickup bubble once and keeps a single countdown collector that
 * rewrites the bubble text on each tick. onExit stops the countdown, clears the map, cancels the
 * scope and releases the image-guide use case.
 */
package com.alretia.grab.module.trip.presentation.visual

import android.graphics.Color

import androidx.core.content.ContextCompat

import app.geo.PathGeometry

import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.libcommon.utils.TimeUtils
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.domain.ImageGuideMarkerUsecase
import com.alretia.grab.module.trip.presentation.helper.WaitingCountdownTimer
import com.alretia.libbase.ext.res2String
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.ui.commonmap.ImageGuideClick

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TripPickupVisualState(
    override val currentStatus: TripOrderStatus
) : ScopedTripVisualState() {

    // 上车poi点
    private var upCarPoiMarkerDrawable: BubbleMarkerDrawable? = null
    /**
     * Created on first render; after invoke it also exposes the poi used as the marker's click
     * tag.
     */
    private val imageGuideUpdateDrawableMarkerUsecase by lazy { ImageGuideMarkerUsecase() }

    /**
     * Only one countdown collector may run; refreshCountdown checks this job before starting
     * another.
     */
    private var countdownJob: Job? = null

    /**
     * Assigned only in onEnter, so calling render earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scope: CoroutineScope

    override fun onEnter(
        context: TripRenderContext,
        visualManager: VisualElementManager
    ) {
        super.onEnter(context, visualManager)
        // A SupervisorJob keeps one failed launch from cancelling the other render launches in
        // this scope.
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * 倒计时显示
     */
    private fun refreshCountdown(
        timer: WaitingCountdownTimer?,
        lng: LatLng,
        manager: VisualElementManager
    ) {
        // A null or finished job lets a new collector start; an active one is left as it is.
        if (countdownJob?.isActive != true) {
            // This job runs outside `scope`, so cancelling the scope does not stop it; onExit
            // cancels it separately.
            countdownJob = CoroutineScope(Dispatchers.Main).launch {
                // With a null timer the coroutine ends at once, so a later call may start it
                // again.
                timer?.waitingSeconds?.collect {
                    val countdownTimeText = res2String(R.string.arrived_time, TimeUtils.generateTime(it))
                    val startPoint = VisualMarkers.StartPoint
                    // Each tick changes the text on the shared drawable, then pushes the marker
                    // again so the map shows the new bitmap.
                    upCarPoiMarkerDrawable?.also {
                        it.updateDesc(
                            BubbleMarkerDrawable.TextConfig(
                                content = countdownTimeText,
                                textColor = Color.parseColor("#676767")
                            )
                        )
                        manager.addOrUpdateMarker(
                            id = startPoint.id,
                            position = lng,
                            icon = startPoint.iconResId,
                            zIndex = startPoint.zIndex,
                            drawable = it
                        )
                    }
                }
            }
        }
    }

    override fun render(
        context: TripRenderContext,
        manager: VisualElementManager
    ) {
        val tripDetailInfo = context.tripDetailInfo
        val arrivalTime = tripDetailInfo?.tracker?.arrival_timestamp


        val points = context.routePoints
        // An empty route draws nothing, not even the GPS location.
        if (points.isEmpty()) {
            logTripVisualState("render => 路线长度为空,跳过绘制")
            return
        }

        // 计算初始旋转角度（用于让车头贴合第一路段）
        val initialRotation =
            if (points.size >= 2) PathGeometry.computeRotation(points[0], points[1]) else 0f

        val startPosition = points.first()
        val carMarker = VisualMarkers.CarMarker
        // 强制瞬移到起点
        manager.addOrUpdateMarker(
            id = carMarker.id,
            position = startPosition,
            icon = carMarker.iconResId,
            zIndex = carMarker.zIndex,
            rotation = initialRotation
        )

        val startPoint = VisualMarkers.StartPoint

        // The first itinerary entry supplies the bubble's name text, which is empty when absent.
        val upCarPoiItinerary = context.tripDetailInfo?.itinerary?.getOrNull(0)
        // mutate gives this marker its own drawable state instead of the shared resource state.
        val upCarBottomImgInfo = ContextCompat
            .getDrawable(manager.context, startPoint.iconResId)
            ?.mutate()
            ?.let { drawable ->
                BubbleMarkerDrawable.ImageConfig(drawable = drawable)
            }

        scope.launch {
            val getItinerary =
                imageGuideUpdateDrawableMarkerUsecase.invoke(
                    manager.context,
                    context.tripDetailInfo
                )

            val markerView = manager.addOrUpdateMarker(
                id = startPoint.id,
                position = startPosition,
                icon = startPoint.iconResId,
                zIndex = startPoint.zIndex,
                drawable = run {
                    // The bubble is built only on the first render, so later renders reuse its
                    // name and width; the text is limited to 90 wide with a guide image and 130
                    // without.
                    if (upCarPoiMarkerDrawable == null) {
                        upCarPoiMarkerDrawable = BubbleMarkerDrawable(
                            manager.context,
                            bottomImage = upCarBottomImgInfo,
                            title = BubbleMarkerDrawable.TextConfig(
                                content = upCarPoiItinerary?.name ?: "",
                                maxWidth = if (getItinerary != null) 90 else 130,
                                maxLine = 2
                            ),
                            leftImage = getItinerary,
                        )
                    }
                    // Every render may start the countdown, so a timer that a later render
                    // supplies is shown too; refreshCountdown keeps a single collector.
                    refreshCountdown(context.waitingCountdownTimer,startPosition,manager)
                    upCarPoiMarkerDrawable
                }
            )
            // The tag carries the poi for the click handler, and the marker is clickable only when
            // a guide image exists.
            markerView?.apply {
                val poi = imageGuideUpdateDrawableMarkerUsecase.poi
                poi?.also {
                    tag = ImageGuideClick(it)
                }
                isClickable = getItinerary != null
            }

        }

        // Each render pushes the latest cached GPS value through onLocationUpdate.
        val gpsLocation = GpsCityRepository.instance.getGpsLocation().value
        onLocationUpdate(
            LatLng(
                gpsLocation.latitude,
                gpsLocation.longitude
            ), manager
        )

        val routeLength = "路线长度:${points.size},"
        val startAndEnd = "起点:${startPosition} -> 终点:${points.lastOrNull()}" + ","
        val message = "司机抵达时间:${arrivalTime}"

        logTripVisualState("render =>$routeLength$startAndEnd$message")
    }

    override fun adaptRoute(
        manager: VisualElementManager,
        zoomLevel: Int
    ) {
        // The camera centres on the car marker that render placed at the route start.
        manager.animateCameraToMarker(
            VisualMarkers.CarMarker.id,
            zoomLevel
        )
    }

    override fun onExit(visualManager: VisualElementManager) {
        countdownJob?.cancel()
        countdownJob = null

        visualManager.clearAllMapElements()
        // The scope exists only if onEnter ran, and the use case is destroyed only in that case.
        if (::scope.isInitialized) {
            scope.cancel()
            imageGuideUpdateDrawableMarkerUsecase.destroy()
        }
    }
}
