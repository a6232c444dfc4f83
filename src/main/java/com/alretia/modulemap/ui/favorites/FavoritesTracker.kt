/*
 * Reports favorites-map user actions to EventLogger: each method sends one fixed event id from the
 * companion object and a page name, and the point methods add place fields read from an AreaPlace.
 * The tracker holds no state, so calls may come in any order.
 */
package com.alretia.modulemap.ui.favorites

import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.modulemap.entity.AreaPlace
import kotlin.jvm.JvmInline

/**
 * 我的地图 全屏弹窗模式 X2019/ X3012
 */
class FavoritesTracker {

    /**
     * 点击进入需求入口
     */
    fun clickEntrance() {
        EventLogger.track(ID_ENTRANCE_CLICK, "MapLocationActivity")
    }

    /**
     * 点击搜索结果项
     */
    fun clickPOI(poi: AreaPlace?, remarkName: String? = null) {
        // Every place field is read null-safely, so a null poi still sends the event, with null
        // country, city and name.
        EventLogger.track(ID_POI_CLICK, "SearchMapPointActivity") {
            countryName = poi?.country
            cityName = poi?.city
            placeName = poi?.name
            locationNote = remarkName
        }
    }

    /**
     * 点击加/减搜索结果项
     */
    fun opPOI(
        favoritesScene: FavoritesScene,
        page: String,
        poi: AreaPlace? = null,
        remarkName: String? = null,
        downCarPoi: Itinerary? = null
    ) {
        EventLogger.track(ID_POI_SAVE_OR_REMOVE, page) {
            scene = favoritesScene.id // 0 是搜索页,1 行程创建页, 2 删除, 3 更新
            // Each field falls back separately: the AreaPlace value is used unless it is null, and
            // only then the Itinerary value. So a poi with a null city, plus a downCarPoi, sends
            // the poi's country and the itinerary's cityName.
            countryName = poi?.country ?: downCarPoi?.region
            cityName = poi?.city ?: downCarPoi?.cityName
            placeName = poi?.name ?: downCarPoi?.name
            locationNote = remarkName
        }
    }


    @Suppress("IdentifierName")
    companion object {

        /**
         * 需求入口点击
         */
        const val ID_ENTRANCE_CLICK = "X2019"

        /**
         * 点击搜索page中的搜索结果
         */
        const val ID_POI_CLICK = "X3013"

        /**
         * 搜索结果加减按钮
         */
        const val ID_POI_SAVE_OR_REMOVE = "X3012"
    }

    @JvmInline
    value class FavoritesScene private constructor(val id: String) {
        companion object {
            val search = FavoritesScene("0")
            val tripCreate = FavoritesScene("1")
            val remove = FavoritesScene("2")
            val update = FavoritesScene("3")
        }
    }
}
