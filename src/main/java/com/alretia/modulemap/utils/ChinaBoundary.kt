/*
 * Holds one fixed latitude/longitude outline and uses it both to test whether a coordinate lies
 * inside it and to draw it on a HuaweiMap. The test casts a ray from the point toward larger
 * longitudes and counts how many outline edges it crosses. Because the list repeats its first
 * point at the end, consecutive pairs already cover every edge without wrapping around. Nothing is
 * ever changed after creation, so both uses read the same immutable list.
 */
package com.alretia.modulemap.utils

import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.PatternItem
import com.huawei.hms.maps.model.PolygonOptions
import com.alretia.modulemap.R
import appcontext.AppContextHolder

/**
 * The outline list is built once when the object is first used and is shared read-only by
 * isInsideChina and addToMap.
 */
object ChinaBoundary {

    // 中国边界（简化版，顺时针排列，闭合）
    private val chinaPolygon = listOf(
        LatLng(49.180000, 87.840000),
        LatLng(49.070000, 87.840000),
        LatLng(48.990000, 87.910000),
        LatLng(48.890000, 87.740000),
        LatLng(48.720000, 88.090000),
        LatLng(48.600000, 87.970000),
        LatLng(48.340000, 88.600000),
        LatLng(46.730000, 91.030000),
        LatLng(45.300000, 90.770000),
        LatLng(44.310000, 95.320000),
        LatLng(42.800000, 96.320000),
        LatLng(41.650000, 104.890000),
        LatLng(43.810000, 111.830000),
        LatLng(46.860000, 119.940000),
        LatLng(48.060000, 118.240000),
        LatLng(47.810000, 115.850000),
        LatLng(49.890000, 116.700000),
        LatLng(49.540000, 117.810000),
        LatLng(52.260000, 120.760000),
        LatLng(52.760000, 119.990000),
        LatLng(53.520000, 123.570000),
        LatLng(49.690000, 127.690000),
        LatLng(47.710000, 132.540000),
        LatLng(48.410000, 135.040000),
        LatLng(45.140000, 133.090000),
        LatLng(45.330000, 131.910000),
        LatLng(44.800000, 131.020000),
        LatLng(44.090000, 131.300000),
        LatLng(43.560000, 131.210000),
        LatLng(43.500000, 131.320000),
        LatLng(42.930000, 131.120000),
        LatLng(42.740000, 130.420000),
        LatLng(40.000000, 124.320000),
        LatLng(24.680000, 122.830000),
        LatLng(22.460000, 122.540000),
        LatLng(17.090000, 119.110000),
        LatLng(12.020000, 119.000000),
        LatLng(3.850000, 112.850000),
        LatLng(3.200000, 109.780000),
        LatLng(5.950000, 108.310000),
        LatLng(7.180000, 108.230000),
        LatLng(12.190000, 110.350000),
        LatLng(15.170000, 109.830000),
        LatLng(16.220000, 109.240000),
        LatLng(19.030000, 107.480000),
        LatLng(21.560000, 108.050000),
        LatLng(21.650000, 107.850000),
        LatLng(21.600000, 107.610000),
        LatLng(21.620000, 107.580000),
        LatLng(21.590000, 107.550000),
        LatLng(21.610000, 107.500000),
        LatLng(21.670000, 107.480000),
        LatLng(22.010000, 106.740000),
        LatLng(22.340000, 106.660000),
        LatLng(22.350000, 106.570000),
        LatLng(22.610000, 106.620000),
        LatLng(22.590000, 106.710000),
        LatLng(22.810000, 106.840000),
        LatLng(22.940000, 106.520000),
        LatLng(22.870000, 106.270000),
        LatLng(23.000000, 106.120000),
        LatLng(22.930000, 105.900000),
        LatLng(23.080000, 105.570000),
        LatLng(23.390000, 105.320000),
        LatLng(22.240000, 101.550000),
        LatLng(21.160000, 101.720000),
        LatLng(21.760000, 101.090000),
        LatLng(21.480000, 100.260000),
        LatLng(22.140000, 99.190000),
        LatLng(23.080000, 99.530000),
        LatLng(23.190000, 98.900000),
        LatLng(24.150000, 98.880000),
        LatLng(23.860000, 97.650000),
        LatLng(27.560000, 98.690000),
        LatLng(28.530000, 97.620000),
        LatLng(27.750000, 97.090000),
        LatLng(28.300000, 95.870000),
        LatLng(27.030000, 93.830000),
        LatLng(26.890000, 92.100000),
        LatLng(26.890000, 92.100000),
        LatLng(27.990000, 91.470000),
        LatLng(28.180000, 89.620000),
        LatLng(27.210000, 89.030000),
        LatLng(28.070000, 88.770000),
        LatLng(27.870000, 87.190000),
        LatLng(30.220000, 81.290000),
        LatLng(31.240000, 78.940000),
        LatLng(32.620000, 78.500000),
        LatLng(32.400000, 79.010000),
        LatLng(32.670000, 79.260000),
        LatLng(35.510000, 77.860000),
        LatLng(37.160000, 74.450000),
        LatLng(37.330000, 75.130000),
        LatLng(38.490000, 74.850000),
        LatLng(38.540000, 73.910000),
        LatLng(39.410000, 73.560000),
        LatLng(40.640000, 75.560000),
        LatLng(40.310000, 75.720000),
        LatLng(40.440000, 76.490000),
        LatLng(42.240000, 80.280000),
        LatLng(43.510000, 80.770000),
        LatLng(44.910000, 79.920000),
        LatLng(45.390000, 81.780000),
        LatLng(45.210000, 82.480000),
        LatLng(45.370000, 82.580000),
        LatLng(45.540000, 82.260000),
        LatLng(47.230000, 83.050000),
        LatLng(47.060000, 85.540000),
        LatLng(48.070000, 85.530000),
        LatLng(48.440000, 85.740000),
        LatLng(48.550000, 86.580000),
        LatLng(49.070000, 86.800000),
        LatLng(49.080000, 87.430000),
        LatLng(49.180000, 87.840000)
    )

    /** 射线法判断点是否在多边形内 */
    private fun isPointInPolygon(point: LatLng, polygon: List<LatLng>): Boolean {
        var intersectCount = 0
        // n points give n-1 edges, and the last edge closes the shape only because the final point
        // equals the first.
        for (j in 0 until polygon.size - 1) {
            if (rayCastIntersect(point, polygon[j], polygon[j + 1])) {
                intersectCount++
            }
        }
        // An odd count means inside: one crossing is inside and two is outside, since the ray
        // entered and then left.
        return (intersectCount % 2 == 1)
    }

    private fun rayCastIntersect(point: LatLng, vertex1: LatLng, vertex2: LatLng): Boolean {
        // Longitude is x and latitude is y; the swap below puts vertex1 lowest, and a point level
        // with a vertex is moved 0.00001 degrees north so a shared vertex is not counted for both
        // of its edges.
        val px = point.longitude
        val py = point.latitude
        val x1 = vertex1.longitude
        val y1 = vertex1.latitude
        val x2 = vertex2.longitude
        val y2 = vertex2.latitude

        // 保证 vertex1 纬度不高于 vertex2
        if (y1 > y2) return rayCastIntersect(point, vertex2, vertex1)
        // 点与顶点纬度相同时，微移后重新判断
        if (py == y1 || py == y2) return rayCastIntersect(LatLng(py + 0.00001, px), vertex1, vertex2)
        // 点不在边的纬度范围内，或边在点左侧
        if (py > y2 || py < y1 || px >= Math.max(x1, x2)) return false
        // 边在点右侧，相交
        if (px < Math.min(x1, x2)) return true
        // 比较斜率判断交点位置
        val red = if (x1 != px) (py - y1) / (px - x1) else Double.MAX_VALUE
        // red is the slope from vertex1 to the point and blue is the edge's slope; for vertex1
        // (0,0), vertex2 (10,10) and point (2,5), red 2.5 ≥ blue 1, so the point is left of the
        // edge and the eastward ray crosses it.
        val blue = if (x1 != x2) (y2 - y1) / (x2 - x1) else Double.MAX_VALUE
        // Equal slopes count as a crossing, so a point lying exactly on an edge counts that edge.
        return red >= blue
    }

    /** 外部调用 */
    fun isInsideChina(latitude: Double, longitude: Double): Boolean {
        // Arguments go in latitude-then-longitude order, matching the LatLng constructor.
        return isPointInPolygon(LatLng(latitude, longitude), chinaPolygon)
    }

    /**
     * Each call adds a new polygon and discards the returned handle, so two calls draw two
     * overlapping outlines that this object cannot remove later.
     */
    fun addToMap(huaweiMap: HuaweiMap) {
        huaweiMap.addPolygon(
            PolygonOptions()
                .fillColor(AppContextHolder.getApplicationContext().getColor(R.color.bg_polygon_fill))
                .strokeColor(AppContextHolder.getApplicationContext().getColor(R.color.bg_polygon_stroke))
                .strokeWidth(4f)
                .strokePattern(mutableListOf<PatternItem?>(PatternItem(0, 20f)))
                .clickable(true)
                .visible(true)
                .zIndex(10f)
                .addAll(chinaPolygon)
        )
    }
}
