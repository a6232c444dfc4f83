/*
 * Moves a car marker along a route and trims the drawn line behind it. On each render, the
 * incoming points are compared with the saved original route. On the first render or after a
 * change, everything is cleared and rebuilt, optionally on a resampled path. Otherwise the first
 * point is taken as the car's new position and animated forward. An animation covers fullPath from
 * currentIndex to the nearest index. When it ends, currentIndex advances and reachedEnd may be
 * set, which stops all further movement until clear runs. Subclasses draw the elements through the
 * four abstract methods.
 */
package com.alretia.grab.module.trip.presentation.visual

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.geo.PathGeometry
import com.huawei.hms.maps.model.LatLng
import com.alretia.libbase.util.LogUtil
import kotlin.math.floor

abstract class RouteMovingState(private val useSmoothPath: Boolean) : ScopedTripVisualState() {
    /**
     * All indices, including currentIndex, refer to this list, not to originalRoute.
     */
    private var fullPath: List<LatLng> = emptyList() // 原始或优化路径
    private var originalRoute: List<LatLng> = emptyList() // 保存原始路径用于变更判断
    /**
     * Public so subclasses can clear it; clear sets it back to true.
     */
    var firstRender: Boolean = true // 首次渲染
    /**
     * The fullPath index where the car rests; it only moves forward.
     */
    private var currentIndex = 0 // 当前路径插值段索引
    private var reachedEnd = false // 是否到达终点
    private var animator: ValueAnimator? = null
    private var animatorListener: Animator.AnimatorListener? = null
    private var updateListener: ValueAnimator.AnimatorUpdateListener? = null
    /**
     * Reused for every frame's polyline to avoid allocating a new list.
     */
    private val tmpPoints = mutableListOf<LatLng>()
    abstract fun initMarker(manager: VisualElementManager, startLatLng: LatLng, endLng: LatLng, rotation: Float)
    abstract fun initPolyLine(manager: VisualElementManager, fullPath: List<LatLng>)
    abstract fun updateCarMarker(manager: VisualElementManager, pos: LatLng, rotation: Float)
    abstract fun updatePolyLine(manager: VisualElementManager, lines: MutableList<LatLng>)
    /**
     * Set at the start of every render; it is null before the first one.
     */
    var context: TripRenderContext? = null

    /**
     * Returns the map and all state to what they were before the first render.
     */
    private fun clear(manager: VisualElementManager) {
        manager.clearAllMapElements()
        resetAnimator()
        fullPath = emptyList()
        originalRoute = emptyList()
        currentIndex = 0
        reachedEnd = false
        firstRender = true
    }

    private fun initRoute(originalRoute: List<LatLng>, manager: VisualElementManager) {
        // With fewer than two points nothing changes, and firstRender stays as it was.
        if (originalRoute.size < 2) return
        clear(manager)
        // Cleared again because clear just set it to true.
        firstRender = false
        this.originalRoute = originalRoute
        fullPath = if (useSmoothPath) {
            PathGeometry.resamplePath(originalRoute) // 使用默认采样间隔
        } else originalRoute
        initPolyLine(manager, fullPath)
        initMarker(
            manager, fullPath.first(), fullPath.last(),
            PathGeometry.computeRotation(originalRoute[0], originalRoute[1])
        )
        currentIndex = 0
        reachedEnd = false
    }

    /**
     * Checks up to the first 10 new points for a saved point within 10 distance units. For
     * example, 9 of 10 matches gives 0.9, which is unchanged, while 8 gives 0.8, which is changed.
     * An empty list is never a change, and having no saved route always is.
     */
    private fun isRouteChanged(list: List<LatLng>): Boolean {
        if (list.isEmpty()) return false
        if (originalRoute.isEmpty()) return true

        val sampleSize = minOf(10, list.size)
        val matchCount = (0 until sampleSize).count { i ->
            val pt = list[i]
            originalRoute.any { PathGeometry.distanceBetween(pt, it) <= 10.0 }
        }
        val similarity = matchCount.toDouble() / sampleSize
        return similarity < 0.9 // 相似度不低于90%才视为未变化
    }

    /**
     * 重置属性动画
     */
    private fun resetAnimator() {
        // On Android, cancel() still delivers onAnimationEnd, so currentIndex jumps to the
        // cancelled segment's target before the listeners are removed.
        animator?.run {
            cancel()
            animatorListener?.let { removeListener(it) }
            updateListener?.let { removeUpdateListener(it) }
        }
    }

    /**
     * 重写自适应路线
     */
    override fun adaptRoute(
        manager: VisualElementManager,
        cameraLevel: Int
    ) {
        val polyline = manager.getPolyline(VisualMarkers.PolyLine.id)
        // No polyline exists yet, for example on a one-point route, so the camera centres on the
        // car instead.
        if(polyline == null) {
            manager.animateCameraToMarker(VisualMarkers.CarMarker.id, cameraLevel)
        } else {
            super.adaptRoute(manager, cameraLevel)
        }
    }

    fun moveCarAlongRoute(newPos: LatLng, manager: VisualElementManager, animatorDuration: Long = 2500L) {
        // After the end is reached, only clear can make the car move again.
        if (reachedEnd || fullPath.isEmpty()) return
        // 查找新位置距离当前路径中最近的点位
        val nextIndex = PathGeometry.indexOfClosestPoint(fullPath, newPos)
        // 如果获取不到最近的点位或新坐标点位不大于当前点位或越界，则不移动。
        if (nextIndex == -1 || nextIndex <= currentIndex || nextIndex >= fullPath.size) return
        resetAnimator()
        if (nextIndex <= currentIndex) return
        // 截取当前位置到新位置之间的子路径(用于插值段移动)。
        val segment = fullPath.subList(currentIndex, nextIndex + 1)
        // 子路径不足以形成段路线则不移动。
        if (segment.size < 2) return

        // 启动插值动画(在段路线之间移动)(插值整数范围 0 ~ segment.size - 1)
        val anim = ValueAnimator.ofFloat(0f, (segment.size - 1).toFloat())
            .setDuration(animatorDuration)
        anim.interpolator = LinearInterpolator()
        // 添加属性动画监听
        animatorListener = object : AnimatorListenerAdapter() {
            // Index and end flag change only here, so overlapping renders cannot move the index
            // mid-animation.
            override fun onAnimationEnd(animation: Animator) {
                // 在段路线移动完毕后，将最后一个移动的点位设置为当前索引点位
                currentIndex = nextIndex
                // 判断并设置是否到达终点
                reachedEnd = currentIndex >= (fullPath.lastIndex)
            }
        }
        anim.addListener(animatorListener)
        updateListener = ValueAnimator.AnimatorUpdateListener { anim ->
            val floatProgress = anim.animatedValue as? Float ?: return@AnimatorUpdateListener
            if (floatProgress.isInfinite() || floatProgress.isNaN()) return@AnimatorUpdateListener
            // 分别获取段路线的序号(进度整数部分)和插值百分比（进度小数部分）
            val segIndex = floor(floatProgress).toInt()
            val frac = floatProgress - segIndex
            // The final value 3 is skipped, so the car keeps its last interpolated frame until the
            // next move.
            if (segIndex >= segment.size - 1) return@AnimatorUpdateListener
            // 获取前进段路线当前索引点坐标和下一点坐标
            val from = segment[segIndex]
            val to = segment[segIndex + 1]
            // 计算实时坐标点
            val lat = from.latitude + (to.latitude - from.latitude) * frac
            val lng = from.longitude + (to.longitude - from.longitude) * frac
            if (lat.isInfinite() || lat.isNaN() || lng.isInfinite() || lng.isNaN()) return@AnimatorUpdateListener
            val moveLatLng = LatLng(lat, lng)
            
            // 计算实时方向
            val rotation = PathGeometry.computeRotation(from, to)
            // 更新实时标记坐标
            updateCarMarker(manager, moveLatLng, rotation)
            // 更新实时路线坐标
            tmpPoints.clear()
            // 将实时点位添加路线集合中，并添加之后的所有点位形成实时路线。
            tmpPoints.add(moveLatLng)
            // segment[segIndex + 1] equals fullPath[currentIndex + segIndex + 1], so the line is
            // the car's position followed by every vertex not yet reached.
            val nextPathIndex = currentIndex + segIndex + 1
            if (nextPathIndex in fullPath.indices) {
                tmpPoints.addAll(fullPath.subList(nextPathIndex, fullPath.size))
            }
            updatePolyLine(manager, tmpPoints)
        }
        // 添加属性动画更新监听
        anim.addUpdateListener(updateListener)

        anim.start()
        // Kept so the next move, or clear, can cancel it and detach its listeners.
        animator = anim
    }

    override fun onExit(visualManager: VisualElementManager) {
        super.onExit(visualManager)
        // Leaving the state removes every map element and resets the route state.
        clear(visualManager)
    }

    override fun render(context: TripRenderContext, visualManager: VisualElementManager) {
        this@RouteMovingState.context = context
        LogUtil.d(
            "DriverMovingState",
            "[${currentStatus.name}_render] 路线长度为:${context.routePoints.size}",
            isReport = true
        )
        val routePoints = context.routePoints
        // An empty route changes nothing, although the context is already stored.
        if (context.routePoints.isEmpty()) return
        val isRouteChanged = isRouteChanged(routePoints)
        LogUtil.d(
            "DriverMovingState",
            "[${currentStatus.name}_render] 路线发生变更:${isRouteChanged}",
            isReport = true
        )
        if (firstRender || isRouteChanged) {
            // 初始化路线
            initRoute(context.routePoints, visualManager)
        } else {
            // The first route point is treated as the car's latest reported position.
            moveCarAlongRoute(context.routePoints.first(), visualManager)
        }
    }

}
