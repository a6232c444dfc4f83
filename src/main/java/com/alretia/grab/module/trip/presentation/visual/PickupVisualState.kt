/*
 * Draws the pickup phase of a trip on a Huawei map: the driver's car marker, the route polyline,
 * and a bubble marker at the pickup point that shows the first itinerary entry's name, an optional
 * guide image and an arrival-in-minutes label. The state creates its coroutine scope in onEnter
 * and cancels it in onExit, so initMarker must run between those two calls. The bubble is built
 * asynchronously in that scope. On every pass, render stores a fresh minute label and pushes it
 * into the bubble through updateLabelDesc, which does nothing until the async build has assigned
 * the bubble.
 */
package com.alretia.grab.module.trip.presentation.visual

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.libcommon.utils.TimeUtils
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.domain.ImageGuideMarkerUsecase
import com.alretia.grab.module.trip.presentation.visual.BubbleMarkerDrawable.ImageConfig
import com.alretia.grab.module.trip.presentation.visual.BubbleMarkerDrawable.TextConfig
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.safeInt
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.ui.commonmap.ImageGuideClick

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PickupVisualState(firstRender: Boolean, override val currentStatus: TripOrderStatus) :
    RouteMovingState(firstRender) {
    /**
     * Assigned only in onEnter; using it in initMarker before onEnter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scope: CoroutineScope
    /**
     * Holds the latest minute label from render, so a bubble built later can still pick it up;
     * cleared in onExit.
     */
    private var drawableLabel: TextConfig? = null
    private var upCarPoiMarkerDrawable: BubbleMarkerDrawable? = null
    /**
     * Saved by initMarker so that updateLabelDesc can re-place the bubble at the pickup point on
     * later renders.
     */
    private lateinit var endLng: LatLng
    private val imageGuideUpdateDrawableMarkerUsecase by lazy {
        ImageGuideMarkerUsecase()
    }

    /**
     * Does nothing while the bubble is still null. Once the bubble exists, initMarker has already
     * set endLng, so the lateinit read is satisfied. The bubble is then re-added so the map shows
     * the new label.
     */
    private fun updateLabelDesc(visualManager: VisualElementManager) {
        //图片引导的气泡
        val startMarkerConstants = VisualMarkers.StartPoint
        upCarPoiMarkerDrawable?.let { poiMarkerDrawable ->
            drawableLabel?.let {
                poiMarkerDrawable.updateDesc(it)
            }
            visualManager.addOrUpdateMarker(
                startMarkerConstants.id,
                endLng,
                startMarkerConstants.iconResId,
                startMarkerConstants.zIndex,
                drawable = poiMarkerDrawable
            )

        }
    }

    override fun initMarker(
        manager: VisualElementManager,
        startLatLng: LatLng,
        endLng: LatLng,
        direction: Float
    ) {
        this.endLng = endLng
        //绘制司机的汽车
        val carConstants = VisualMarkers.CarMarker
        manager.addOrUpdateMarker(
            carConstants.id,
            startLatLng,
            carConstants.iconResId,
            carConstants.zIndex,
            direction,
            anchorY = 0.5f
        )
        //上车的点
        val startMarkerConstants = VisualMarkers.StartPoint
        val tripDetailInfo = context?.tripDetailInfo
        val itinerariesFirst = tripDetailInfo?.itinerary?.getOrNull(0)

        // mutate() gives the base image its own drawable state, so changes made inside the bubble
        // do not leak into other users of this resource.
        val baseImages = ContextCompat.getDrawable(manager.context, startMarkerConstants.iconResId)?.mutate()
            ?.let { drawable ->
                ImageConfig(drawable = drawable)
            }
        scope.launch {
            // Runs on the main dispatcher after the use case returns. When a guide image comes
            // back, the title gets width 90 instead of 130 to leave room for the image.
            val bitmapDrawable =
                imageGuideUpdateDrawableMarkerUsecase(manager.context, context?.tripDetailInfo)

            //图片引导的气泡
            upCarPoiMarkerDrawable = BubbleMarkerDrawable(
                context = manager.context,
                title = TextConfig(
                    itinerariesFirst?.name ?: "",
                    maxWidth = if (bitmapDrawable != null) 90 else 130,
                    maxLine = 2
                ),
                bottomImage = baseImages,
                leftImage = bitmapDrawable
            )

            // render may already have stored a label before this coroutine finished, so that label
            // is applied to the new bubble right away.
            updateLabelDesc(manager)

            // Called again here to get back the marker instance, which is needed to set its tag
            // and clickability.
            val marker = manager.addOrUpdateMarker(
                startMarkerConstants.id,
                endLng,
                startMarkerConstants.iconResId,
                startMarkerConstants.zIndex,
                drawable = upCarPoiMarkerDrawable
            )
            marker?.let {
                imageGuideUpdateDrawableMarkerUsecase.poi?.let { poi ->
                    marker.tag = ImageGuideClick(poi)
                }
                // The marker can be tapped only when a guide image was loaded, and the tag carries
                // the POI for the ImageGuideClick handler.
                marker.isClickable = bitmapDrawable != null
            }
        }

        logTripVisualState(
            "initMarker => " +
                    "起点:$startLatLng -> 终点:$endLng," +
                    "车辆方向:$direction"
        )
    }

    override fun initPolyLine(manager: VisualElementManager, fullPath: List<LatLng>) {
        //绘制路线
        val polyLineConstants = VisualMarkers.PolyLine
        manager.addOrUpdatePolyline(polyLineConstants.id, polyLineConstants.zIndex, fullPath)
        logTripVisualState(
            "initPolyLine => " +
                    "路线长度:${fullPath.size}," +
                    "起点:${fullPath.firstOrNull()} -> 终点:${fullPath.lastOrNull()}"
        )
    }

    override fun onEnter(context: TripRenderContext, visualManager: VisualElementManager) {
        super.onEnter(context, visualManager)
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    override fun onExit(visualManager: VisualElementManager) {
        super.onExit(visualManager)
        // Guards against onExit running without a matching onEnter, where touching the lateinit
        // scope would throw.
        if (::scope.isInitialized) {
            scope.cancel()
            imageGuideUpdateDrawableMarkerUsecase.destroy()
        }
        drawableLabel = null
    }

    override fun render(
        context: TripRenderContext,
        manager: VisualElementManager
    ) {
        super.render(context, manager)
        val smoothPoints = context.routePoints
        // With a single route point, the car and the pickup bubble are both placed at that point,
        // with direction 0.
        if (firstRender && smoothPoints.size == 1) {
            initMarker(manager, smoothPoints.first(), smoothPoints.first(), 0f)
            //渲染完成
            firstRender = false
        }
        //底部标题距离接到乘客还有说少分钟
        val durationInSeconds =
            context.tripDetailInfo?.tracker?.route?.duration_in_seconds.safeInt()
        val durationInMinutes = TimeUtils.secondToMinute(durationInSeconds)

        drawableLabel = TextConfig(
            content = res2String(R.string.arrived_in_minute, durationInMinutes),
            textColor = Color.parseColor("#676767")
        )
        updateLabelDesc(manager)

        // On each render, the current GPS fix is passed to onLocationUpdate in addition to the
        // route data.
        val gpsLocation = GpsCityRepository.instance.getGpsLocation().value
        onLocationUpdate(LatLng(gpsLocation.latitude, gpsLocation.longitude), manager)

        logTripVisualState(
            "render => " +
                    "路线长度:${smoothPoints.size}," +
                    "起点:${smoothPoints.firstOrNull()} -> 终点:${smoothPoints.lastOrNull()}," +
                    "距司机抵达还有:${durationInSeconds}"
        )
    }

    override fun updateCarMarker(
        manager: VisualElementManager,
        pos: LatLng,
        direction: Float
    ) {
        val carMarker = VisualMarkers.CarMarker
        // Moves the existing car marker to the new position and heading, using the same id.
        manager.addOrUpdateMarker(carMarker.id, pos, 0, carMarker.zIndex, direction)
    }

    override fun updatePolyLine(manager: VisualElementManager, lines: MutableList<LatLng>) {
        val polyLineConstants = VisualMarkers.PolyLine
        // Replaces the points of the existing polyline, which keeps its id and zIndex.
        manager.addOrUpdatePolyline(polyLineConstants.id, polyLineConstants.zIndex, lines)
    }
}
