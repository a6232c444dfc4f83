/*
 * Draws a trip route on the map: a pickup marker at the first route point, a drop-off marker at
 * the last, the polyline, a mid-route distance and duration bubble, and a refresh from the current
 * GPS fix. onEnter creates a main-thread coroutine scope and onExit cancels it and destroys the
 * image-guide use case, so render must only run between the two. The pickup marker is rebuilt on
 * every render inside that scope. The drop-off drawable is built once and then reused.
 */
package com.alretia.grab.module.trip.presentation.visual

import androidx.core.content.ContextCompat
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.domain.ImageGuideMarkerUsecase
import com.alretia.grab.module.trip.presentation.visual.BubbleMarkerDrawable.ImageConfig
import com.alretia.grab.module.trip.presentation.visual.BubbleMarkerDrawable.TextConfig
import com.alretia.libbase.ext.safeInt
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.ui.commonmap.ImageGuideClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RouteVisual(
    override val currentStatus: TripOrderStatus,
) : ScopedTripVisualState() {
    private val routeBubbleMarker by lazy { DistanceMarkerPresenter() }
    //上车点
    var upCarPoiMarkerDrawable: BubbleMarkerDrawable? = null
    // 下车点
    private var downCarPoiMarkerDrawable: BubbleMarkerDrawable? = null
    override fun onEnter(context: TripRenderContext, visualManager: VisualElementManager) {
        super.onEnter(context, visualManager)
        // A fresh scope is made on each enter; render launches on it, so calling render before
        // onEnter fails on the uninitialized lateinit property.
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    }
    override fun onExit(visualManager: VisualElementManager) {
        super.onExit(visualManager)
        // The guard lets onExit run without a prior onEnter; in that case the use case is not
        // destroyed either.
        if (::scope.isInitialized) {
            scope.cancel()
            imageGuideUpdateDrawableMarkerUsecase.destroy()
        }
    }
    internal val imageGuideUpdateDrawableMarkerUsecase by lazy { ImageGuideMarkerUsecase() }
    private lateinit var scope: CoroutineScope
    override fun render(context: TripRenderContext, visualManager: VisualElementManager) {
        val points = context.routePoints
        // Start and end are taken as first and last, so fewer than two points cannot form a route
        // and nothing is drawn.
        if (points.size < 2) {
            logTripVisualState("render => 路线长度小于2:${points.size}")
            return
        }
        val startPoint = points.first()
        val startPointConfig = VisualMarkers.StartPoint
        //行程中的第一个站点
        val firstOrder = context.tripDetailInfo?.itinerary?.getOrNull(0)
        val startBottomImage = ContextCompat
            .getDrawable(visualManager.context, startPointConfig.iconResId)
            ?.mutate()?.let { ImageConfig(it) }
        // The pickup marker is set inside the coroutine, so it may appear after the drop-off
        // marker and polyline that this render adds further down.
        scope.launch {
            //订单已取消时获取起点引导图片
            val startImageDrawable = if (context.tripDetailInfo?.orderStatus == TripOrderStatus.CANCELED.orderStatus) imageGuideUpdateDrawableMarkerUsecase(visualManager.context,context.tripDetailInfo) else null
            // The old pickup marker is removed first so it is created again with the newly built
            // drawable.
            visualManager.removeMarker(startPointConfig.id)
            // With a guide image the title is at most 90 wide instead of 130, leaving room for the
            // image.
            upCarPoiMarkerDrawable = BubbleMarkerDrawable(
                visualManager.context,
                startBottomImage,
                TextConfig(firstOrder?.name ?: "", maxWidth = if (startImageDrawable!=null) 90 else 130, maxLine = 2),
                leftImage = startImageDrawable
            )
            val marker = visualManager.addOrUpdateMarker(
                id = startPointConfig.id,
                position = startPoint,
                icon = startPointConfig.iconResId,
                zIndex = startPointConfig.zIndex,
                drawable = upCarPoiMarkerDrawable!!
            )
            marker?.let {
                // The click tag is set only when the use case holds a poi, and the marker is
                // clickable only when a guide image was loaded.
                imageGuideUpdateDrawableMarkerUsecase.poi?.let { data ->
                    it.tag = (ImageGuideClick(data))
                }
                it.isClickable = startImageDrawable != null
            }
        }

        val endPoint = points.last()
        // The second itinerary entry names the drop-off; if it is missing the label is empty.
        val lastOrder = context.tripDetailInfo?.itinerary?.getOrNull(1)
        val endPointConfig = VisualMarkers.EndPoint
        val endBottomImage = ContextCompat
            .getDrawable(visualManager.context, endPointConfig.iconResId)
            ?.mutate()?.let { ImageConfig(it) }
        // After the first render the cached drawable is reused, so its label keeps the first name
        // even if the itinerary changes.
        visualManager.addOrUpdateMarker(
            id = endPointConfig.id,
            position = endPoint,
            icon = endPointConfig.iconResId,
            zIndex = endPointConfig.zIndex,
            drawable = downCarPoiMarkerDrawable ?: BubbleMarkerDrawable(
                visualManager.context,
                endBottomImage,
                TextConfig(lastOrder?.name ?: "", maxLine = 2)
            ).also {
                downCarPoiMarkerDrawable = it
            }
        )


        visualManager.addOrUpdatePolyline(
            id = VisualMarkers.PolyLine.id,
            zIndex = VisualMarkers.PolyLine.zIndex,
            points = points
        )

        //在路线中点显示距离和时长
        if (currentStatus != TripOrderStatus.CANCELED)
            // The bubble sits at index size / 2, e.g. index 2 of 5 points; a missing distance
            // shows as 0.
            routeBubbleMarker.show(
                visualManager,
                context.tripDetailInfo?.tracker?.route?.distance_in_meters?.toInt() ?: 0,
                context.tripDetailInfo?.tracker?.route?.duration_in_seconds.safeInt(),
                points[points.size / 2]
            )
        else routeBubbleMarker.remove(visualManager)

        //用当前定位刷新位置
        (GpsCityRepository.instance.getGpsLocation().value).apply {
            // The last known GPS location is re-applied so the position stays current after the
            // route is redrawn.
            onLocationUpdate(LatLng(this.latitude, this.longitude), visualManager)
        }
        logTripVisualState("render => 路线长度:${points.size}," + "起点:${startPoint} -> 终点:${endPoint}")
    }
}
