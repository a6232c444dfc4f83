/*
 * Draws the driver-moving stage of a trip on the map: a car marker, the route polyline, an end
 * marker whose bubble shows the drop-off name, and a distance/duration bubble at the middle of the
 * route. RouteMovingState decides when initPolyLine and initMarker run and calls updateCarMarker
 * and updatePolyLine on every animation frame. The render here lets the base class do that work
 * first, then covers the one-point route and shows or removes the bubble. The end label reads the
 * context stored by the base render, so it is empty if initMarker runs before any render.
 */
package com.alretia.grab.module.trip.presentation.visual

import androidx.core.content.ContextCompat
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.libbase.ext.safeInt

class DriverMovingState(useSmoothPath: Boolean, override val currentStatus: TripOrderStatus) :
    RouteMovingState(useSmoothPath) {

    /**
     * Created only when render first shows or removes the bubble.
     */
    private val routeBubbleMarker by lazy {
        DistanceMarkerPresenter()
    }

    private var downCarPoiMarkerDrawable: BubbleMarkerDrawable? = null
    private lateinit var endLng: LatLng

    override fun initMarker(
        manager: VisualElementManager,
        startLatLng: LatLng,
        endLng: LatLng,
        rotation: Float
    ) {
        // The only place the lateinit end point is assigned.
        this@DriverMovingState.endLng = endLng
        // 添加车辆标记
        manager.addOrUpdateMarker(
            id = VisualMarkers.CarMarker.id,
            position = startLatLng,
            icon = VisualMarkers.CarMarker.iconResId,
            zIndex = VisualMarkers.CarMarker.zIndex,
            rotation = rotation,
            anchorY = 0.5f
        )

        // 构造图标配置
        val iconConfig =
            ContextCompat.getDrawable(manager.context, VisualMarkers.EndPoint.iconResId)?.mutate()?.let {
                BubbleMarkerDrawable.ImageConfig(it)
            }
        // The second itinerary entry is used as the drop-off; if it is missing, the label text is
        // empty.
        val dropPoiPoint = context?.tripDetailInfo?.itinerary?.getOrNull(1)
        // 构造文字配置
        val textConfig = BubbleMarkerDrawable.TextConfig(content = dropPoiPoint?.name ?: "", maxLine = 2)
        // 创建 drawable 实例
        downCarPoiMarkerDrawable  = BubbleMarkerDrawable(
            context = manager.context,
            bottomImage = iconConfig,
            title = textConfig
        )
        // 添加终点标记
        manager.addOrUpdateMarker(
            id = VisualMarkers.EndPoint.id,
            position = endLng,
            icon = VisualMarkers.EndPoint.iconResId,
            zIndex = VisualMarkers.EndPoint.zIndex,
            drawable = downCarPoiMarkerDrawable
        )

        logTripVisualState(
            "initMarker => " +
                    "起点:$startLatLng -> 终点:$endLng," +
                    "车辆方向:$rotation"
        )
    }

    override fun initPolyLine(
        manager: VisualElementManager,
        fullPath: List<LatLng>
    ) {
        manager.addOrUpdatePolyline(
            id = VisualMarkers.PolyLine.id,
            zIndex = VisualMarkers.PolyLine.zIndex,
            points = fullPath
        )

        logTripVisualState(
            "initPolyLine => " +
                    "路线长度:${fullPath.size}," +
                    "起点:${fullPath.firstOrNull()} -> 终点:${fullPath.lastOrNull()}"
        )
    }

    override fun render(context: TripRenderContext, manager: VisualElementManager) {
        // Must run first: it stores the context read by initMarker and builds or animates the
        // route.
        super.render(context, manager)
        val routePoints = context.routePoints
        // 初始化起终点以及标记
        if (firstRender && routePoints.size == 1) {
            initMarker(manager, routePoints.first(), routePoints.first(), 0f)
            firstRender = false
        }
        // 添加预计到达时间和预计行驶距离
        val tripOrderInfo = context.tripDetailInfo
        val durationInSeconds = tripOrderInfo?.tracker?.route?.duration_in_seconds
        // The bubble sits on the middle element, e.g. 7 points put it at index 3; a missing
        // distance becomes 0.
        if (context.routePoints.size > 2) { // 只有路线存在大于2个点时才显示
            val durationInSecondsValue =
                durationInSeconds.safeInt()
            val distanceInMeters = tripOrderInfo?.tracker?.route?.distance_in_meters?.toInt() ?: 0
            routeBubbleMarker.show(
                manager = manager,
                completionRate = distanceInMeters,
                remainingTime = durationInSecondsValue,
                anchor = routePoints[routePoints.size / 2]
            )
        } else {
            routeBubbleMarker.remove(manager)
        }

        logTripVisualState(
            "render => " +
                    "路线长度:${routePoints.size}," +
                    "起点:${routePoints.firstOrNull()} -> 终点:${routePoints.lastOrNull()}," +
                    "预计抵达时间:$durationInSeconds"
        )
    }

    override fun updateCarMarker(
        manager: VisualElementManager,
        pos: LatLng,
        rotation: Float
    ) {
        // Runs on every animation frame, so only position and rotation vary here.
        manager.addOrUpdateMarker(
            id = VisualMarkers.CarMarker.id,
            position = pos,
            icon = 0,
            zIndex = VisualMarkers.CarMarker.zIndex,
            rotation = rotation
        )
    }

    /**
     * The list passed in is the base class's shared buffer, which is refilled every frame.
     */
    override fun updatePolyLine(manager: VisualElementManager, lines: MutableList<LatLng>) {
        manager.addOrUpdatePolyline(
            id = VisualMarkers.PolyLine.id,
            zIndex = VisualMarkers.PolyLine.zIndex,
            points = lines
        )
    }
}
