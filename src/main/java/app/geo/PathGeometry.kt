/*
 * Provides stateless geometry over LatLng paths: the initial bearing between two points, distance
 * through the map SDK's DistanceCalculator, nearest-point lookup and even-spacing resampling.
 * indexOfClosestPoint and resamplePath both measure through distanceBetween, so all distances
 * share one metric.
 */
package app.geo

import com.huawei.hms.maps.common.util.DistanceCalculator
import com.huawei.hms.maps.model.LatLng
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * 纯函数的路径几何工具,不依赖任何 UI/SDK 状态。
 */
object PathGeometry {

    /**
     * 计算 from -> to 的初始航向（0=北，顺时针）。
     */
    fun computeRotation(from: LatLng, to: LatLng): Float {
        val dLon = Math.toRadians(to.longitude - from.longitude)
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val y = sin(dLon) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)
        // atan2 yields -180..180, and adding 360 then taking the remainder maps it to 0..360. For
        // example, from (0,0) to (0,1) gives 90 (east), and a due-west target gives -90, which
        // becomes 270.
        return ((Math.toDegrees(atan2(y, x)) + 360) % 360).toFloat()
    }

    fun distanceBetween(p1: LatLng, p2: LatLng): Double =
        DistanceCalculator.computeDistanceBetween(p1, p2)

    /**
     * 在 `path` 中寻找与 `target` 最接近的下标。path 为空时返回 -1。
     */
    fun indexOfClosestPoint(path: List<LatLng>, target: LatLng): Int {
        if (path.isEmpty()) return -1
        var bestIdx = 0
        var bestDist = distanceBetween(path[0], target)
        for (i in 1 until path.size) {
            val d = distanceBetween(path[i], target)
            // Only a strictly smaller distance replaces the best, so ties keep the earliest index.
            if (bestDist.compareTo(d) > 0) {
                bestDist = d
                bestIdx = i
            }
        }
        return bestIdx
    }

    /**
     * 基于累计距离的等距重采样。
     * 对于 < 2 个点的输入直接返回原列表。
     */
    fun resamplePath(input: List<LatLng>, numPoints: Int = 360): List<LatLng> {
        if (input.size < 2) return input
        // 构建累计距离表。
        val cumDist = mutableListOf<Double>()
        var total = 0.0
        for (i in 0 until input.size - 1) {
            total += distanceBetween(input[i], input[i + 1])
            // cumDist[i] is the path length from the start to input[i + 1], the end of segment i.
            cumDist.add(total)
        }
        // numPoints - 1 gaps span the total length. For example, a total of 100 with numPoints 3
        // gives a step of 50: the first point, one point at 50, then the last point appended.
        val step = total / (numPoints - 1)
        val resampled = mutableListOf<LatLng>()
        var targetDist = step
        resampled.add(input.first())
        var segIdx = 0
        while (resampled.size < numPoints - 1) {
            // 跳过累计距离小于 targetDist 的分段。
            while (segIdx < cumDist.size && cumDist[segIdx] < targetDist) segIdx++
            // 若目标距离已超出总长，跳出，稍后由收尾 append 补齐最后一个点。
            if (segIdx >= cumDist.size) break
            val p1 = input[segIdx]
            val p2 = input[segIdx + 1]
            val segStart = if (segIdx == 0) 0.0 else cumDist[segIdx - 1]
            val segLen = cumDist[segIdx] - segStart
            // 重合点使分段长度为 0 时，投影取 p1。
            val ratio = if (segLen > 0) (targetDist - segStart) / segLen else 0.0
            val lat = p1.latitude + (p2.latitude - p1.latitude) * ratio
            val lng = p1.longitude + (p2.longitude - p1.longitude) * ratio
            resampled.add(LatLng(lat, lng))
            targetDist += step
        }
        resampled.add(input.last())
        return resampled
    }
}
