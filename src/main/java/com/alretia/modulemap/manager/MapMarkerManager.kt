/*
 * Keeps track of the place markers and the electronic fence polygon drawn on the shared map from
 * MapManager.controller, as one singleton holding whatever is currently drawn. Search results come
 * in through dealOverlayBySearchResult, which clears old overlays and checks whether the map
 * centre lies inside a fence. It then draws either that fence with its child places or nearby
 * filtered places, picks one place, and passes it with a zoom level to the caller.
 * addAreaPlaceOverlay draws a given fence directly. The remembered fence and last selected place
 * are later read by cameraToOverview to frame the camera and by checkInCurrentArea to test a
 * location.
 */
package com.alretia.modulemap.manager

import android.graphics.BitmapFactory
import appcontext.AppContextHolder
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.LatLngBounds
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.huawei.hms.maps.model.PatternItem
import com.huawei.hms.maps.model.Polygon
import com.huawei.hms.maps.model.PolygonOptions
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.R
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.Point
import com.alretia.modulemap.entity.PolygonPoint
import com.alretia.modulemap.entity.SearchResult
import com.alretia.modulemap.extands.toLatLng
import com.alretia.modulemap.utils.calculateMapDistance
import com.alretia.modulemap.utils.calculateZoomLevel
import com.alretia.modulemap.utils.findNearestPlace
import com.alretia.modulemap.utils.findParentByAreaPoly
import com.alretia.modulemap.utils.getCenterLatLng
import com.alretia.modulemap.utils.getNearestPlace
import com.alretia.modulemap.utils.isInAreaByLngLat
import com.alretia.modulemap.utils.searchAsAreaPointDetail
import com.alretia.modulemap.utils.washPlaces
import com.alretia.modulemap.utils.washPlacesByResult
import kotlin.math.abs
import kotlin.math.max

object MapMarkerManager {
    const val TAG = "MarkerManager"

    /**
     * Markers currently on the map that removeMarkers and addPoiMark hide and remove together;
     * addMark adds a marker here only when isShow is true.
     */
    private val markerList: HashSet<Marker> = HashSet()
    /**
     * Maps each place marker to its place; addPoiMark fills it, addPoiMark and removeMarkers clear
     * it, and dealIsInPolygon searches it for the nearest place.
     */
    private val markerMap: HashMap<Marker, Place> = HashMap()
    /**
     * The one fence polygon drawn by addPolygon; each new polygon replaces it after the old one is
     * removed.
     */
    private var prePolygon: Polygon? = null
    /**
     * Fence whose children are shown; checkInCurrentArea tests against it and cameraToOverview
     * frames its outline, and clearOverlay sets it to null.
     */
    private var preAreaDetail: AreaPlace? = null
    private var preIsArea: Boolean = false
    /**
     * Place last chosen by dealOverlayBySearchResult; cameraToOverview uses it as the centre when
     * the given place sits at latitude and longitude both 0.0.
     */
    private var lastPoi: Place? = null
    private var isNeedUpdateZoom: Boolean = false

    private var curSearchResult: SearchResult? = null

    /**
     * Decodes the icon resource on every call and returns null when MapManager.controller is null,
     * in which case nothing is tracked.
     */
    private fun addMark(
        latLng: LatLng,
        icon: Int = R.mipmap.icon_map_dot,
        isShow: Boolean = true,
        zIndex: Float = 5f
    ): Marker? {
        val bitmapSpot = BitmapFactory.decodeResource(
            AppContextHolder.getApplicationContext().resources,
            icon
        )
        val options = MarkerOptions().position(latLng).rotation(0f).visible(true).zIndex(zIndex)
            .alpha(1f).clickable(true).draggable(false)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmapSpot))

        val temp = MapManager.getController()?.addMarker(options)
        temp?.isDraggable = false
        if (isShow) {
            temp?.let { markerList.add(it) }
        }
        return temp
    }

    /**
     * Always removes every tracked marker and empties markerMap first, so an empty or null list
     * leaves the map with no place markers.
     */
    private fun addPoiMark(poiInfos: List<Place>?) {
        LogUtil.d(TAG, "MarkerManager addPoiMark ${poiInfos?.size}", isNeed2File = true)
        markerList.forEach {
            it.isVisible = false
            it.remove()
        }
        markerList.clear()
        markerMap.clear()
        if (poiInfos.isNullOrEmpty()) return

        // Each marker carries its place as its tag and is also entered in markerMap, which lets a
        // marker be turned back into its place.
        poiInfos.forEach { poiInfo ->
            addMark(
                LatLng(
                    poiInfo.location.latitude,
                    poiInfo.location.longitude
                )
            )?.apply { tag = poiInfo }?.let {
                markerMap[it] = poiInfo
            }
        }
        LogUtil.d(TAG, "MarkerManager addPoiMark markerMap size=== ${markerMap.size}")
    }

    /**
     * Removes the previous polygon before drawing, so at most one fence outline is shown; an empty
     * list draws nothing.
     */
    private fun addPolygon(polygonPoints: List<List<List<PolygonPoint>>>) {
        clearPolygon()
        LogUtil.d(TAG, "MarkerManager addPolygon", isNeed2File = true)
        if (polygonPoints.isNotEmpty()) {
            // Only the first ring of the first polygon is drawn, so any further polygons or rings
            // in the list are not shown.
            val points = getPolyPointsByArea(polygonPoints)
            val polygonOptions = PolygonOptions()
                .fillColor(AppContextHolder.getApplicationContext().getColor(R.color.bg_polygon_fill))
                .strokeColor(AppContextHolder.getApplicationContext().getColor(R.color.bg_polygon_stroke))
                .strokeWidth(4f)
                .strokePattern(
                    mutableListOf(
                        PatternItem(0, 20f)
                    )
                )
                .clickable(true)
                .visible(true)
                .zIndex(10f)
                .addAll(points)

            // A null controller leaves prePolygon null, so later clears do nothing.
            prePolygon = MapManager.getController()?.addPolygon(polygonOptions)
            prePolygon?.isVisible = true
        }
    }

    private fun clearPolygon() {
        LogUtil.d(TAG, "MarkerManager clearPolygon", isNeed2File = true)
        prePolygon?.let {
            it.isVisible = false
            it.remove()
        }
    }

    private fun getPolyPoints(polygonPoints: List<List<List<PolygonPoint>>>? = null): List<LatLng> {
        val polygonPointss = polygonPoints ?: emptyList()
        return if (polygonPointss.isNotEmpty() && polygonPointss[0].isNotEmpty()) {
            polygonPointss[0][0].map { LatLng(it.lat, it.lng) }
        } else {
            emptyList()
        }
    }

    /**
     * Returns the first ring of the first polygon as LatLng points; a null list or an empty first
     * level gives an empty list.
     */
    private fun getPolyPointsByArea(polygonPoints: List<List<List<PolygonPoint>>>? = null): List<LatLng> {
        val polygonPointss = polygonPoints ?: emptyList()
        return if (polygonPointss.isNotEmpty() && polygonPointss[0].isNotEmpty()) {
            polygonPointss[0][0].map { LatLng(it.lat, it.lng) }
        } else {
            emptyList()
        }
    }

    /**
     * Removes markers, their markerMap entries and the current polygon but keeps preAreaDetail.
     */
    private fun removeMarkers() {
        markerList.forEach {
            it.isVisible = false
            it.remove()
        }
        markerList.clear()
        markerMap.clear()
        prePolygon?.remove()
    }

    /**
     * 添加电子围栏覆盖物
     */
    fun addAreaPlaceOverlay(areaPlaceDetail: AreaPlace?) {
        // A null detail turns into empty lists, so the call clears markers and polygon and sets
        // preAreaDetail to null.
        val polygons = areaPlaceDetail?.polygons ?: emptyList()
        val pois = areaPlaceDetail?.childs ?: emptyList()
        addPoiMark(pois)
        addPolygon(polygons)
        preAreaDetail = areaPlaceDetail
    }

    /**
     * Frames the camera on the stored fence outline, centred on poiInfo where possible, with the
     * bounds padded by padding pixels.
     */
    fun cameraToOverview(huaweiMap: HuaweiMap, poiInfo: Place?, padding: Int) {
        val polyPoints =
            MapMarkerManager.getPolyPointsByArea(MapMarkerManager.preAreaDetail?.polygons)

        // A place at exactly 0.0, 0.0 counts as having no position and falls back to lastPoi; a
        // null place or null location gives no centre.
        var centerPoint = if (poiInfo?.location?.latitude == 0.0 && poiInfo.location.longitude == 0.0) {
            val mPoiBean = MapMarkerManager.lastPoi
            mPoiBean?.location?.toLatLng() ?: null
        } else if (poiInfo?.location != null) {
            LatLng(poiInfo.location.latitude, poiInfo.location.longitude)
        }else{
            null
        }

        // 处理单个点或无有效点的情况
        if (polyPoints.size <= 1) {
            val singlePoint = polyPoints.firstOrNull() ?: centerPoint
            LogUtil.d(TAG, "requestToOverview points.size <= 1 centerPoint:$singlePoint")
            singlePoint ?: return
            huaweiMap.animateCamera(CameraUpdateFactory.newLatLng(singlePoint), null)
            return
        }

        // 多点情况：计算边界框
        // 根据长纬度包含所有点位除以二得到中心点
        LogUtil.d(TAG, "requestToOverview points.size > 1")

        var north = polyPoints.first().latitude // 北纬
        var south = polyPoints.first().latitude // 南纬
        var east = polyPoints.first().longitude // 东经
        var west = polyPoints.first().longitude // 西经
        // Grows the box from the first vertex to the extreme latitudes and longitudes of all
        // vertices.
        polyPoints.drop(1).forEach {
            if (north < it.latitude) {
                north = it.latitude
            }
            if (south > it.latitude) {
                south = it.latitude
            }
            if (east < it.longitude) {
                east = it.longitude
            }
            if (west > it.longitude) {
                west = it.longitude
            }
        }
        var latSpan = 0.0
        var lonSpan = 0.0

        // Mirrors the larger distance on each axis around the centre. For example, with centre
        // latitude 30.0, north 30.3 and south 29.9, the spans are 0.3 and 0.1, so the bounds
        // become 29.7 to 30.3 and the centre stays in the middle of the view.
        if (centerPoint != null) {
            // 用于处理中心点在范围内偏移情况，避免中心点飞到可视区域外
            val latSpanN = abs(centerPoint!!.latitude - north)
            val latSpanS = abs(centerPoint!!.latitude - south)
            latSpan = max(latSpanN, latSpanS) // 取较大值，覆盖最大偏移

            val lonSpanE = abs(centerPoint!!.longitude - east)
            val lonSpanW = abs(centerPoint!!.longitude - west)
            lonSpan = max(lonSpanE, lonSpanW) // 取较大值，覆盖最大偏移

            north = latSpan+centerPoint!!.latitude
            south = centerPoint!!.latitude-latSpan
             east = lonSpan + centerPoint!!.longitude
             west = centerPoint!!.longitude-lonSpan
            LogUtil.d(
                TAG,
                "requestToOverview 北纬:$north,南纬:$south,东经:$east,西经:$west centerPoint:$centerPoint"
            )

        } else {
            // 标准包含所有点（无中心点时）
            centerPoint = LatLng((north - (abs(north) + abs(south)) / 2), (east - (abs(east) + abs(west)) / 2))
            LogUtil.d(
                TAG,
                "requestToOverview 北纬:$north,南纬:$south,东经:$east,西经:$west centerPoint:$centerPoint"
            )
            // Without a centre, the camera fits the plain bounding box of the fence vertices.
            val latLngBounds = LatLngBounds(
                LatLng(south, west),
                LatLng(north, east)
            )
            val padding = padding
            huaweiMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    latLngBounds,
                    padding
                ),
                null
            )
            return
        }
        val latLngBounds = LatLngBounds(
            LatLng(south, west),
            LatLng(north, east)
        )
        val padding = padding
        huaweiMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                latLngBounds,
                padding
            ),
            null
        )
    }

    /**
     * 判断当前经纬度是否在当前电子围栏内
     */
    fun checkInCurrentArea(current: LatLng): Boolean {
        // Returns false whenever no fence has been loaded; otherwise isInAreaByLngLat decides
        // using the stored fence.
        return if (preAreaDetail != null) {
            isInAreaByLngLat(preAreaDetail!!, current)
        } else {
            false
        }
    }

    /**
     * 清空所有覆盖物
     */
    fun clearOverlay() {
        // Clearing preAreaDetail also makes checkInCurrentArea return false and cameraToOverview
        // fall back to a single point.
        preAreaDetail = null
        LogUtil.d(TAG, "MarkerManager clearOverlay", isNeed2File = true)
        removeMarkers()
        clearPolygon()
    }

    /**
     * 指定点位是否在电子围栏点位内
     */
    fun dealIsInPolygon(
        latLng: LatLng,
        animCallback: (Place) -> Unit,
    ) {
        // Looks up the place whose marker in markerMap is nearest to latLng, and calls back only
        // when one is found.
        val poiInfo = getNearestPlace(latLng, markerMap)
        poiInfo?.let { animCallback(it) }
    }

    // 根据搜索结果刷新标注与围栏，并回调选中点位和缩放级别
    fun dealOverlayBySearchResult(
        searchResult: SearchResult?,
        animCallBack: (place: Place?, zoomLevel: Double) -> Unit
    ) {
        // Old markers and polygon are removed before the null check, so a null result still clears
        // the map but triggers no callback.
        removeMarkers()
        isNeedUpdateZoom = false
        if (searchResult == null) {
            return
        }

        val poiPoint = searchResult.places ?: emptyList()
        curSearchResult = searchResult

        var selectPlace: Place?
        val isArea: Boolean
        // Stays 0.0 unless the centre lies inside a fence, so only the fence case passes a real
        // zoom level.
        var zoomLevel = 0.0
        val nearestList = arrayListOf<Place>()

        if (poiPoint.isNotEmpty()) {
            // Both selection and filtering measure from the current map centre; Point takes
            // longitude first.
            val centerLatLng = getCenterLatLng()
            LogUtil.d(
                TAG,
                "有行程点 size:${poiPoint.size} distanceList:${
                    poiPoint.mapNotNull {
                        it.distanceToPoint
                    }.sorted()
                }"
            )
            LogUtil.d(TAG, "有行程点 size:${poiPoint.size}")
            selectPlace = null

            val startPbPoint = Point(centerLatLng.longitude, centerLatLng.latitude)
            removeMarkers()
            if (!searchResult.areas.isNullOrEmpty()) {
                LogUtil.d(TAG, "有电子围栏 size:${searchResult.areas?.size}")
                // Picks the fence from the result that contains the centre point, or null when
                // none does.
                val parentArea = findParentByAreaPoly(searchResult.areas, startPbPoint)
                if (parentArea != null) {
                    // 当前存在围栏内
                    LogUtil.d(TAG, "已找到包含指针点的电子围栏")
                    isArea = true
                    val areaDetail = searchAsAreaPointDetail(parentArea.id, searchResult)
                    // Storing the detail here makes later checkInCurrentArea and cameraToOverview
                    // calls use this fence.
                    preAreaDetail = areaDetail

                    nearestList.addAll(
                        washPlaces(
                            areaDetail?.childs ?: emptyList(),
                            startPbPoint
                        )
                    )
                    // 在 childs 中找到距离地图中心最近的位置
                    val nearestPoiInfo = preAreaDetail?.childs?.let {
                        // 显示在中心点附近的点位
                        findNearestPlace(getCenterLatLng(), it)
                    }

                    if (nearestPoiInfo != null) {
                        preAreaDetail?.childs?.toMutableList()
                            ?.add(0, nearestPoiInfo)
                    }
                    // Inside a fence, the selected place is the child nearest the map centre,
                    // whatever its distance.
                    selectPlace = nearestPoiInfo

                    // The outline comes from the matching area in the result, while the markers
                    // below come from the detail looked up by its id.
                    addPolygon(parentArea.polygons ?: emptyList())
                    LogUtil.d(TAG, "child size ${preAreaDetail?.childs?.size}")
                    addPoiMark(preAreaDetail?.childs)
                    // Zoom is derived from the first ring of that fence outline.
                    zoomLevel = calculateZoomLevel(getPolyPointsByArea(parentArea.polygons))
                    LogUtil.i(msg = "marker helper zoomLevel$zoomLevel")
                } else {
                    // 不在围栏内
                    LogUtil.d(TAG, "没有找到包含指针点的电子围栏")
                    isArea = false
                    preAreaDetail = null
                    // Outside any fence, the result is filtered with 100.0 around the centre;
                    // selectPlace stays null and is filled by the fallback below.
                    nearestList.addAll(
                        washPlacesByResult(
                            searchResult,
                            startPbPoint,
                            100.0
                        )
                    )
                    addPoiMark(nearestList)
                }
            } else {
                LogUtil.d(TAG, "没有电子围栏")
                isArea = false
                nearestList.addAll(
                    washPlacesByResult(
                        searchResult,
                        startPbPoint,
                        100.0
                    )
                )
                // The nearest candidate is kept and put at the front only if it is under 100 from
                // the centre and strictly closer than the nearest place found again; otherwise it
                // is cleared.
                selectPlace = findNearestPlace(getCenterLatLng(), nearestList)
                if (selectPlace != null && calculateMapDistance(
                        selectPlace.location.toLatLng(),
                        getCenterLatLng()
                    ) < 100.0
                ) {
                    if (calculateMapDistance(getCenterLatLng(), selectPlace.location.toLatLng()) <
                        calculateMapDistance(
                            getCenterLatLng(),
                            findNearestPlace(getCenterLatLng(), nearestList)?.location.toLatLng()
                        )
                    ) {
                        nearestList.add(0, selectPlace)
                    } else {
                        selectPlace = null
                    }
                } else {
                    selectPlace = null
                }
                addPoiMark(nearestList)
            }
            // When no place was chosen, the first filtered place is used, or null when the list is
            // empty.
            if (selectPlace == null) {
                selectPlace = nearestList.firstOrNull()
            }
            preIsArea = isArea
            lastPoi = selectPlace
            // Distance from the chosen place to the map centre; an empty list gives 0.0, which
            // counts as in range.
            val distanceTo100 = if (nearestList.isNotEmpty()) {
                calculateMapDistance(
                    selectPlace?.location.toLatLng(),
                    startPbPoint.toLatLng()
                )
            } else {
                0.0
            }
            val isPoiRange = distanceTo100 <= 100.0
            LogUtil.d(msg = "zoomLevel:" + zoomLevel + " isPoiRange:" + isPoiRange + " isArea:" + isArea + " finalSelectPlace:" + selectPlace)
            // Outside a fence, a place 100 or more away is reported as null, for example a place
            // 150 away gives animCallBack(null, 0.0); inside a fence the place is always passed.
            if (!isPoiRange && !isArea) {
                animCallBack(null, zoomLevel)
            } else {
                animCallBack(selectPlace, zoomLevel)
            }
        } else {
            LogUtil.d(TAG, "没有行程点")
        }
    }
}
