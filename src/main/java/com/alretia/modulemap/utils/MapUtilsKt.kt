/*
 * Geometry and lookup helpers for map search results. They compute centers of polygon and point
 * sets, distances, a fitting zoom level, nearest-place and parent-area lookups, and
 * point-in-polygon tests. Every distance goes through calculateMapDistance, which returns 0.0 on
 * any thrown exception. generateDictionaries and generateAres index search results by id.
 * searchAsAreaPointDetail builds those indexes on demand when given empty maps, then joins a place
 * with its area's polygons and child plots. Area membership checks look only at an area's first
 * polygon, tested with isPointInPolygon2.
 */
package com.alretia.modulemap.utils

import com.huawei.hms.maps.common.util.DistanceCalculator
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.entity.Area
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.Point
import com.alretia.modulemap.entity.PolygonPoint
import com.alretia.modulemap.entity.SearchResult
import com.alretia.modulemap.extands.toLatLng
import com.alretia.modulemap.manager.MapManager
import kotlin.math.cos
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min

/**
 * 计算多边形集合的中心点
 * @param polygons 多边形集合
 * @return 中心点坐标
 */
fun calcPolygonsCenter(polygons: List<List<List<PolygonPoint>>>): Point {
    // Running sums over every vertex of every ring of every polygon. Any repeated vertex is
    // counted each time, so this is a plain vertex average rather than an area centroid.
    var sumLat = 0.0
    var sumLng = 0.0
    var count = 0

    polygons.forEach { polygon ->
        polygon.forEach { ring ->
            ring.forEach {
                sumLat += it.lat
                sumLng += it.lng
                count++
            }
        }
    }

    // With no vertices the result is (0.0, 0.0) instead of NaN from dividing by zero.
    val avgLat = if (count > 0) sumLat / count else 0.0
    val avgLng = if (count > 0) sumLng / count else 0.0

    // The average is passed as (longitude, latitude), the same order calcPointsCenter uses.
    return Point(avgLng, avgLat)
}

/**
 * 计算两点之间的距离
 * @param latLng 源点
 * @param targetLatLng 目标点
 * @return 距离（米）
 */
fun calculateMapDistance(latLng: LatLng, targetLatLng: LatLng): Double {
   // Any exception is logged and turned into 0.0, so the nearest-place and radius helpers treat a
   // failed pair as the same spot.
   return try {
       DistanceCalculator.computeDistanceBetween(latLng, targetLatLng)
   }catch (e:Exception){
       LogUtil.e(msg = "calculateMapDistance" + e.message)
       0.0
   }
}

/**
 * 获取当前地图中心
 * @return 中心点坐标
 */
fun getCenterLatLng(): LatLng {
    // When getController() yields null, a fixed coordinate is returned, so callers always get a
    // non-null LatLng.
    return MapManager.getController()?.center ?: LatLng(39.9087, 116.3975)
}

/**
 * 从一组坐标点计算最合适的缩放级别
 * @param points 坐标点列表
 * @return 缩放级别值，范围在2-20之间
 */
fun calculateZoomLevel(points: List<LatLng>): Double {
    // An empty list yields zoom 8.0 without computing bounds.
    if (points.isEmpty()) return 8.0
    
    // 计算边界
    val minLat = points.minOf { it.latitude }
    val maxLat = points.maxOf { it.latitude }
    val minLng = points.minOf { it.longitude }
    val maxLng = points.maxOf { it.longitude }
    
    // 计算合适的缩放级别
    val latDiff = maxLat - minLat
    val lngDiff = maxLng - minLng
    
    // 计算中心点纬度，用于计算经度的实际距离
    val centerLat = (minLat + maxLat) / 2
    // Radians for cos, because one degree of longitude shrinks by cos(latitude) away from the
    // equator.
    val centerLatRad = centerLat * Math.PI / 180
    
    // 地球周长（米）
    val earthCircumference = 40075000.0
    
    // 需要的地图显示尺寸（米）
    val requiredWidthMeters = latDiff * 111320  // 每度纬度约111.32公里
    // At latitude 0, a 0.1-degree longitude span gives about 11132 m, and the zoom below is
    // log2(40075000 / (11132 * 0.5)) ≈ 12.8. A single point gives zero spans and an infinite log,
    // which the clamp turns into 20.
    val requiredHeightMeters = lngDiff * (cos(centerLatRad) * earthCircumference) / 360
    
    // 选择较大的距离
    val requiredDistanceMeters = max(requiredWidthMeters, requiredHeightMeters) * 1.0
    
    // 计算需要的缩放级别
    val zoom = log2(cos(centerLatRad) * earthCircumference / (requiredDistanceMeters * 256 / 512))
    
    // 限制缩放级别在合理范围内 （2-20）
    return zoom.coerceIn(2.0, 20.0)
}

/**
 * 获取点击位置最近的地点
 * @param place 点击位置
 * @param markerMap 地点标记映射
 * @return 最近的地点
 */
fun getNearestPlace(place: LatLng, markerMap: Map<Marker, Place>): Place? {
    // Linear scan where only a strictly smaller distance replaces the pick, so the first candidate
    // in iteration order wins ties. An empty map returns null.
    var nearestDistance = Double.POSITIVE_INFINITY
    var nearestPlace: Place? = null

    markerMap.values.forEach { candidate ->
        val distance = calculateMapDistance(place, candidate.location.toLatLng())
        if (distance < nearestDistance) {
            nearestDistance = distance
            nearestPlace = candidate
        }
    }

    return nearestPlace
}

/**
 * 查找最近的地点
 * @param place 位置
 * @param list 地点列表
 * @return 最近的地点
 */
fun findNearestPlace(place: LatLng, list: List<Place>): Place? {
    // Same scan over a list: ties keep the earlier element, and an empty list returns null.
    var nearestDistance = Double.POSITIVE_INFINITY
    var nearestPlace: Place? = null

    list.forEach { candidate ->
        val distance = calculateMapDistance(place, candidate.location.toLatLng())
        if (distance < nearestDistance) {
            nearestDistance = distance
            nearestPlace = candidate
        }
    }

    return nearestPlace
}

/**
 * 在区域列表中查找位置点的父级
 * @param search 区域列表
 * @param placeId 地点ID
 * @return 父级区域
 */
fun findParentArea(search: List<Area>? = listOf(), placeId: String): Area? {
    // A null or empty list (the default) returns null. Otherwise the first area whose plots
    // include the id wins, and areas with null plots never match.
    if (search.isNullOrEmpty()) {
        return null
    }

    return search.find { item ->
        val plots = item.plots
        plots?.any { it.id == placeId } == true
    }
}

/**
 * 根据地点坐标在区域列表中查找父级
 * @param search 区域列表
 * @param loc 地点坐标
 * @return 父级区域
 */
fun findParentByAreaPoly(search: List<Area>?, loc: Point?): Area? {
    // Areas with null or empty polygons are skipped, and only each area's first polygon is tested.
    // The first containing area in list order is returned.
    if (search.isNullOrEmpty() || loc == null) {
        return null
    }

    return search.find { item ->
        val polygons = item.polygons
        polygons?.isNotEmpty() == true && isPointInPolygon2(loc.toLatLng(), polygons[0])
    }
}

/**
 * Indexes areas by id, so a later area with a duplicate id overwrites the earlier one.
 */
fun generateAres(area: List<Area>? = null): Map<String, Area> {
    val areaDictionary = mutableMapOf<String, Area>()
    if (area.isNullOrEmpty()) return hashMapOf()
    area.forEach {
        areaDictionary[it.id] = it
    }
    return areaDictionary
}

/**
 * Indexes places by poi_id, where a later duplicate overwrites the earlier; empty input returns an
 * empty HashMap.
 */
fun generateDictionaries(places: List<Place>): Map<String, Place> {
    val placeDictionary = mutableMapOf<String, Place>()
    if (places.isEmpty()) return HashMap()
    places.forEach {
        placeDictionary[it.poi_id] = it
    }
    return placeDictionary
}

/**
 * 判断经纬度是否在区域内
 * @param area 区域项
 * @param point 经纬度
 * @return 是否在区域内
 */
fun isInAreaByLngLat(area: AreaPlace?, point: LatLng): Boolean {
    // A null area or one without polygons is never a match; otherwise the first polygon alone
    // decides.
    return if (area == null || area.polygons.isEmpty()) {
        false
    } else {
        isPointInPolygon2(point, area.polygons[0])
    }
}

/**
 * 判断点是否在多边形内（射线法，每个环单独计算并累计奇偶）
 * @param point 经纬度
 * @param poly 多边形
 * @return 是否在多边形内
 */
fun isPointInPolygon2(point: LatLng, poly: List<List<PolygonPoint>>): Boolean {
    // x is longitude and y latitude, matching the lng/lat fields read from each vertex.
    val x = point.longitude
    val y = point.latitude
    // One parity flag spans all rings, so a point inside both an outer ring and a hole ring
    // crosses an even total and comes out outside.
    var decision = false

    for (ring in poly) {
        // j trails i by one vertex, starting at the last, so the closing edge from the last vertex
        // back to the first is included.
        var j = ring.size - 1
        for (i in 0 until ring.size) {
            val yi = ring[i].lat
            val xi = ring[i].lng
            val yj = ring[j].lat
            val xj = ring[j].lng

            // An edge counts only if it straddles the point's longitude. The latitude where it
            // meets that longitude is interpolated, and the flag flips if the point lies below it.
            // The straddle test guarantees xj != xi, so the division never divides by zero.
            if (xi > x != xj > x && y < (x - xi) * (yj - yi) / (xj - xi) + yi) {
                decision = !decision
            }
            j = i
        }
    }

    return decision
}

fun searchAsAreaPointDetail(
    pointId: String,
    params: SearchResult,
    placeDictionaries: Map<String, Place> = mutableMapOf(),
    areaDictionaries: Map<String, Area> = mutableMapOf()
): AreaPlace {
    // Empty maps (the defaults) are rebuilt from params; non-empty ones are used as given, letting
    // callers reuse dictionaries across calls.
    val placeDicts = placeDictionaries.ifEmpty {
        generateDictionaries(params.places ?: emptyList())
    }
    val areaDicts = areaDictionaries.ifEmpty {
        generateAres(params.areas)
    }
    var pointDetail: AreaPlace = AreaPlace()
    // 查找区域点
    if (placeDicts.containsKey(pointId)) {
        placeDicts[pointId]?.apply {
            // Copying a fresh AreaPlace gives a default instance that then takes every listed
            // field of the found place. An unknown pointId leaves these fields at their defaults.
            pointDetail = pointDetail.copy()
            pointDetail.poi_id = poi_id
            pointDetail.location = location
            pointDetail.country = country
            pointDetail.countryCode = countryCode
            pointDetail.street = street
            pointDetail.house = house
            pointDetail.administrativeAreas = administrativeAreas
            pointDetail.postcode = postcode
            pointDetail.name = name
            pointDetail.shortName = shortName
            pointDetail.formattedAddress = formattedAddress
            pointDetail.businessType = businessType
            pointDetail.homepageHref = homepageHref
            pointDetail.openingHours = openingHours
            pointDetail.resultType = resultType
            pointDetail.score = score
            pointDetail.timeZone = timeZone
            pointDetail.unitNumber = unitNumber
            pointDetail.excludedVehicleType = excludedVehicleType
            pointDetail.distance = distance
            pointDetail.updateAt = updateAt
            pointDetail.cityId = cityId
            pointDetail.city = city
            pointDetail.tags = tags
            pointDetail.transportationType = transportationType
            pointDetail.images = images
        }
    }
    // 查找其子点
    val isParent = areaDicts.containsKey(pointId)
    LogUtil.d("searchAsAreaPointDetail", "是否是区域:$isParent")
    // Polygons, type and children are filled only when pointId is also an area id. An id found in
    // neither map yields a default AreaPlace.
    if (isParent) {
        val parent = areaDicts[pointId]
        pointDetail.polygons = parent?.polygons ?: emptyList()
        pointDetail.type = parent?.type ?: ""
        val plots = parent?.plots ?: emptyList()
        
        LogUtil.d("searchAsAreaPointDetail", "寻找到 ${plots.size} 个区域子点")
        
        // Plots with no matching place are dropped. Matched Place objects are modified in place:
        // distance is overwritten and plot tags not already present are appended. Those changes
        // persist in the dictionary entries, so a later call with the same maps adds no repeats.
        val transformedPlots = plots.mapNotNull { plot ->
            placeDicts[plot.id]?.let { found ->
                // 复制距离信息
                found.distance = plot.distance
                // 合并标签
                if (!plot.tags.isNullOrEmpty()) {
                    val existing = found.tags.orEmpty()
                    found.tags = existing + plot.tags.orEmpty().filterNot { it in existing }
                }
                found
            }
        }
        
        pointDetail.childs = transformedPlots
        // The first count is the plots before matching, the second the places matched.
        LogUtil.d("searchAsAreaPointDetail", "在字典中匹配到 ${plots.size} 个区域:${transformedPlots.size}")
    }
    return pointDetail
}

/**
 * 将Point转换为LatLng
 * @return LatLng对象
 */
fun Point.toLatLng(): LatLng {
    // LatLng takes latitude first, so the fields are passed in that order.
    return LatLng(latitude, longitude)
}

/**
 * 筛选距离当前点不超过指定范围的地点，并按距离升序排列
 * @param places 地点列表
 * @param currentPoint 当前点
 * @param scale 范围（米）
 * @return 筛选后的地点列表
 */
fun washPlaces(places: List<Place>, currentPoint: Point?,scale:Double=500.0): List<Place> {
    // Places at exactly scale metres are kept. Distances are computed again while sorting, and the
    // stable sortedBy keeps input order for equal distances.
    return places.filter {
        calculateMapDistance(currentPoint.toLatLng(), it.location.toLatLng()) <= scale
    }.sortedBy {
        calculateMapDistance(
            currentPoint.toLatLng(),
            it.location.toLatLng()
        )
    }
}

fun washPlacesByResult(searchResult:SearchResult,currentPoint: Point,scale:Double=500.0):List<Place>{
    // With non-null areas, places whose poi_id equals an area id are excluded before the radius
    // filter. With null areas, washPlaces applies the radius filter alone, while an empty list
    // takes the first branch with nothing excluded.
    return searchResult.areas?.let { areas ->
        val belongTo = areas.map { it.id }.toSet()
        val places = searchResult.places ?: emptyList()
        places.filter {
            !belongTo.contains(it.poi_id) && calculateMapDistance(currentPoint.toLatLng(), it.location.toLatLng()) <= scale
        }.sortedBy {
            calculateMapDistance(currentPoint.toLatLng(), it.location.toLatLng())
        }
    } ?: washPlaces(searchResult.places ?: emptyList(),currentPoint,scale)
}

/**
 * 计算点集合的中心点
 * @param points 地图点集合
 * @return 中心点坐标
 */
fun calcPointsCenter(points: List<LatLng>): Point {
    // Empty input returns (0.0, 0.0).
    if (points.isEmpty()) return Point(0.0, 0.0)
    
    var minLng = points[0].longitude
    var maxLng = points[0].longitude
    var minLat = points[0].latitude
    var maxLat = points[0].latitude
    
    points.forEach { point ->
        minLng = min(minLng, point.longitude)
        maxLng = max(maxLng, point.longitude)
        minLat = min(minLat, point.latitude)
        maxLat = max(maxLat, point.latitude)
    }
    
    // This is the bounding-box middle, not the mean: longitudes 10, 11 and 30 give 20. The box
    // does not wrap, so longitudes 179 and -179 give 0.
    return Point((minLng + maxLng) / 2, (minLat + maxLat) / 2)
}

/**
 * 计算点集合的球面中心点
 * @param points 地图点集合
 * @return 球面中心点坐标
 */
fun calculateSphericalCenter(points: List<LatLng>?): LatLng? {
    if (points.isNullOrEmpty()) return null
    
    // Null elements are dropped, and a list holding only nulls returns null like an empty one.
    val validPoints = points.filterNotNull()
    if (validPoints.isEmpty()) return null
    
    var x = 0.0
    var y = 0.0
    var z = 0.0
    
    // 将所有点转换为笛卡尔坐标系并计算平均值
    validPoints.forEach { point ->
        // 转换为弧度
        val lat = Math.toRadians(point.latitude)
        val lng = Math.toRadians(point.longitude)
        
        // 计算该点的笛卡尔坐标分量
        val cosLat = cos(lat)
        // Each point becomes a unit vector, and vectors are averaged instead of degrees. That
        // handles the wrap: longitudes 179 and -179 average to about ±180, not 0.
        x += cosLat * cos(lng)
        y += cosLat * kotlin.math.sin(lng)
        z += kotlin.math.sin(lat)
    }
    
    // 计算平均值
    val count = validPoints.size.toDouble()
    x /= count
    y /= count
    z /= count
    
    // 转换回极坐标
    val lng = kotlin.math.atan2(y, x)
    // The averaged vector is generally shorter than 1, but atan2 uses only ratios, so latitude
    // comes from its height over its length in the equatorial plane.
    val hyp = kotlin.math.sqrt(x * x + y * y)
    val lat = kotlin.math.atan2(z, hyp)
    
    // 转换回角度
    return LatLng(
        Math.toDegrees(lat),
        Math.toDegrees(lng)
    )
}
