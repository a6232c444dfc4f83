/*
 * Tracks map markers and polylines in two id-keyed registries, creating each element on the first
 * call for an id and changing it in place on later calls. Every lookup runs the id through
 * prefixedId, so the current prefix is part of each key. Camera helpers read positions back from
 * these registries. One custom info window is attached to at most one marker at a time, tracked by
 * currentInfoWindowMarkerId. clearAllMapElements empties both registries, hides the window and
 * resets the prefix.
 */
package com.alretia.grab.module.trip.presentation.visual

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import androidx.core.graphics.drawable.toBitmap
import app.util.dimen.dip2px
import com.pridatro.lib.common.R
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.Dash
import com.huawei.hms.maps.model.Gap
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.LatLngBounds
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.huawei.hms.maps.model.Polyline
import com.huawei.hms.maps.model.PolylineOptions
import com.huawei.hms.maps.model.RoundCap
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.util.LogUtil

class VisualElementManager(
    val context: Context,
    val map: HuaweiMap,
    layout: FrameLayout? = null
) {

    init {
        // Padding is set once at construction: 10 dip on the sides and bottom, 80 dip on top.
        // Every later camera move on this map frames its target inside that inset area.
        map.setPadding(
            dip2px(10f, context),
            dip2px(80f, context),
            dip2px(10f, context),
            dip2px(10f, context)
        )
    }
    //是否需要使用前缀
    private var prefix: String = ""
    /**
     * Keys are prefixed ids. An entry is added only when map.addMarker returned a marker.
     */
    private val markers = mutableMapOf<String, Marker>()
    /**
     * Shared by solid and dashed lines. A dashed call with a solid line's id finds that line and
     * updates it.
     */
    private val polyLines = mutableMapOf<String, Polyline>()
    private val customInfoWindowManager = MarkerInfoWindow(context, map, layout)
    /**
     * Holds the prefixed id of the marker that carries the info window, or null when none is
     * shown. It is only tested for null or empty, never compared with a requested id.
     */
    private var currentInfoWindowMarkerId: String? = null

    /**
     * Existing entries keep their old keys. After a change, lookups for earlier ids miss, so an
     * add creates a second element while the first stays on the map until it is cleared.
     */
    fun setPrefix(newPrefix: String) {
        this.prefix = newPrefix
    }

    fun addOrUpdateMarker(
        id: String,
        position: LatLng,
        icon: Int,
        zIndex: Float,
        rotation: Float = 0f,
        anchorX: Float = .5f,
        anchorY: Float = 1f,
        drawable: Drawable? = null
    ): Marker? {
        // Its presence picks the branch: create with full options, or update only some fields.
        var marker = markers[id.prefixedId()]
        if (marker == null) {
            // zIndex, anchor and flat are applied only here. The update branch changes only
            // position, rotation and icon.
            val option = MarkerOptions().position(position)
                .rotation(rotation)
                .zIndex(zIndex)
                .anchorMarker(anchorX, anchorY)
                .flat(true)

            // A drawable takes precedence over the resource id. Icon 0 leaves the default icon at
            // creation and keeps the current icon on update.
            drawable?.let {
                option.icon(BitmapDescriptorFactory.fromBitmap(it.toBitmap()))
            } ?: let {
                if (icon != 0) {
                    option.icon(BitmapDescriptorFactory.fromResource(icon))
                }
            }
            // If addMarker yields null, nothing is stored and null is returned, so the next call
            // tries to create again.
            marker = map.addMarker(option)
            marker?.let {
                markers[id.prefixedId()] = it
            }
        } else {
            marker.setPosition(position)
            marker.rotation = rotation
            drawable?.let {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(it.toBitmap()))
            } ?: let {
                if (icon != 0) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(icon))
                }
            }
        }
        return marker
    }

    fun addOrUpdatePolyline(
        id: String,
        zIndex: Float,
        points: List<LatLng>,
        color: Int = res2Color(R.color.TWCS_003),
        width: Float = 10f
    ): Polyline? {
        // On update only the points change. The color, width and zIndex passed in are ignored.
        var polyline = polyLines[id.prefixedId()]
        if (polyline == null) {
            val newPolyline = map.addPolyline(
                PolylineOptions()
                    .color(color)
                    .width(width)
                    .zIndex(zIndex)
                    .jointType(2)
                    .startCap(RoundCap())
                    .endCap(RoundCap())
                    .addAll(points)
            )
            newPolyline?.let {
                polyLines[id.prefixedId()] = it
            }
            return newPolyline
        } else {
            polyline.points = points
            return polyline
        }
    }

    /**
     * 虚线
     */
    fun addOrUpdateDashedPolyline(
        id: String,
        points: List<LatLng>,
        color: Int = res2Color(R.color.TWCS_003),
        width: Float = 4f,
        dashLength: Float = 12f,
        gapLength: Float = 18f
    ): Polyline? {
        // zIndex is fixed at 1. Update rewrites points and pattern, but not color or width.
        var polyline = polyLines[id.prefixedId()]
        // With the defaults, a dash of length 12 and a gap of 18 alternate along the line.
        val pattern = listOf(Dash(dashLength), Gap(gapLength))
        if (polyline == null) {
            val newPolyline = map.addPolyline(
                PolylineOptions()
                    .color(color)
                    .width(width)
                    .pattern(pattern)
                    .zIndex(1f)
                    .addAll(points)
            )
            newPolyline?.let { polyLines[id.prefixedId()] = it }
            return newPolyline
        } else {
            polyline.points = points
            polyline.pattern = pattern
            return polyline
        }
    }


    fun animateCameraToMarker(
        id: String,
        durationMs: Int = 680,
        zoomLevel: Float = 16f
    ) {
        LogUtil.d(TAG, "animateCameraToMarker onStart id:$id", isCrash = true)

        // The start is logged before this lookup, so an unknown id still leaves a log entry and
        // then does nothing.
        val marker = markers[id.prefixedId()] ?: return
        val update = CameraUpdateFactory.newLatLngZoom(marker.position, zoomLevel)
        map.animateCamera(update, durationMs, AnimateCameraCallback(id))
    }

    /**
     * Only logs the outcome and changes no state.
     */
    class AnimateCameraCallback(private val id: String) : HuaweiMap.CancelableCallback {
        override fun onCancel() {
            LogUtil.d(TAG, "animateCameraToMarker onCancel :id:$id", isCrash = true)
        }

        override fun onFinish() {
            LogUtil.d(TAG, "animateCameraToMarker onFinish :id:$id", isCrash = true)
        }

    }

    fun removeMarker(id: String) {
        // Removes the marker from the map before dropping the registry entry. An unknown id does
        // nothing.
        markers[id.prefixedId()]?.remove()
        markers.remove(id.prefixedId())
    }

    fun getMarker(id: String): Marker? {
        return markers[id.prefixedId()]
    }

    fun getPolyline(id: String): Polyline? {
        return polyLines[id.prefixedId()]
    }

    fun clearMarkers() {
        // Each marker is removed from the map first, then the registry is emptied.
        markers.values.forEach { it.remove() }
        markers.clear()
    }

    fun removePolyline(id: String) {
        polyLines[id.prefixedId()]?.remove()
        polyLines.remove(id.prefixedId())
    }

    fun clearPolyLines() {
        polyLines.values.forEach { it.remove() }
        polyLines.clear()
    }

    fun clearAllMapElements() {
        // prefix is reset last, so ids passed afterwards are used without a prefix.
        clearMarkers()
        clearPolyLines()
        dismissInfoWindow()
        prefix = ""
    }

    fun moveCameraToPolyline(polyLineId: String, durationMs: Int = 680) {
        val polyline = polyLines[polyLineId.prefixedId()]
        val points: List<LatLng>? = polyline?.getPoints()
        LogUtil.d(TAG, "moveCameraToPolyline onStart polyLineId:$polyLineId points:${points?.size}", isCrash = true)
        // An unknown id or an empty point list returns before any camera move.
        if (points == null || points.isEmpty()) return

        // The bounds enclose every point, and newLatLngBounds fits them with 60 dp of padding.
        val builder = LatLngBounds.Builder()
        points.forEach { builder.include(it) }
        val bounds = builder.build()

        // 给出边界留白（像素）
        val padding = dp2px(60f)

        map.animateCamera(
            CameraUpdateFactory.newLatLngBounds(bounds, padding),
            durationMs,
            object : HuaweiMap.CancelableCallback {

                override fun onCancel() {
                    LogUtil.d(
                        TAG,
                        "moveCameraToPolyline onCancel polyLineId:$polyLineId points:${points.size}",
                        isCrash = true
                    )
                }

                override fun onFinish() {
                    // The polyline is looked up again because it may have been removed or replaced
                    // while the animation ran.
                    val polyline = polyLines[polyLineId.prefixedId()]
                    if (polyline == null) {
                        LogUtil.d(TAG, "moveCameraToPolyline onFinish polyline is empty", isCrash = true)
                        return
                    }

                    val complete = isPolylineFullyVisible(map, polyline)
                    LogUtil.d(TAG, "moveCameraToPolyline onFinish 路线绘制完整:$complete", isCrash = true)
                    if (!complete) {
                        // 先略微放大，再恢复原缩放级别
                        map.cameraPosition?.let { currentCameraPosition ->
                            val zoom = currentCameraPosition.zoom
                            // The second call is issued once the first finishes. Example: at zoom
                            // 15.0 the camera is asked for 15.1, then 15.0 again.
                            map.animateCamera(
                                CameraUpdateFactory.zoomTo(zoom + 0.1f),
                                object : HuaweiMap.CancelableCallback {
                                    override fun onCancel() {}

                                    override fun onFinish() {
                                        map.animateCamera(CameraUpdateFactory.zoomTo(zoom))
                                    }
                                }
                            )
                        }
                    }
                }
            }
        )
    }

    // region InfoWindow

    fun showOrUpdateInfoWindow(markerId: String, label: String, retryDelayMillis: Int) {
        // Only the first call attaches the window to a marker. Later calls only replace the text,
        // even when a different markerId is passed, until dismissInfoWindow clears the id.
        if (currentInfoWindowMarkerId.isNullOrEmpty()) {
            // An unknown marker returns without setting the id, so the next call will try to
            // attach again.
            val marker = markers[markerId.prefixedId()] ?: return
            currentInfoWindowMarkerId = markerId.prefixedId()
            customInfoWindowManager.show(marker, label, retryDelayMillis)
        } else {
            customInfoWindowManager.updateText(label)
        }
    }

    fun dismissInfoWindow() {
        // The id is cleared before hiding, so the next show attaches to a marker again.
        currentInfoWindowMarkerId = null
        customInfoWindowManager.hide()
    }

    fun syncInfoWindowPosition() {
        // Skips the position update when no window is attached.
        if (currentInfoWindowMarkerId == null) return
        customInfoWindowManager.updatePosition()
    }


    /**
     * Checks only the first and last points against the visible region. A middle stretch outside
     * the view still counts as fully visible.
     */
    private fun isPolylineFullyVisible(map: HuaweiMap, polyline: Polyline): Boolean {
        val visibleRegion = map.projection.visibleRegion
        val bounds = visibleRegion.latLngBounds

        val points = polyline.getPoints()!!

        return bounds.contains(points.firstOrNull()) && bounds.contains(points.lastOrNull())
    }


    /**
     * Example: prefix "trip" with id "car" gives "trip_car", and an empty prefix leaves "car"
     * unchanged.
     */
    private fun String.prefixedId(): String {
        return if (prefix.isNotEmpty()) "${prefix}_${this}" else this
    }

    companion object {
        private const val TAG = "VisualElementManager"
    }


}
