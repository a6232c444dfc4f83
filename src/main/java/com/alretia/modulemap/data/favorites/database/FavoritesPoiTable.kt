/*
 * Room row for one saved POI. The full AreaPlace is stored as JSON in data. poi parses that JSON
 * on demand and keeps the result in a cache. create builds a row for the current user, stamped
 * with server time, and toFavoritesInfo maps the row to FavoritesInfo.
 */
package com.alretia.modulemap.data.favorites.database

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.reflect.TypeToken
import com.alretia.lib_network.interceptor.ServerTimeSync
import com.alretia.libbase.ext.gson
import com.alretia.libbase.ext.toJson
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.FavoritesInfo
import grab.user.UserManager
import os.android.LogTrace

@Entity(tableName = FavoritesPoiTable.NAME)
data class FavoritesPoiTable(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val name: String?,
    val poiId: String,
    val cityId: Int,
    /** 地址原始信息（AreaPlace的JSON）*/
    val data: String,
    /** 所属用户ID（null=游客）*/
    val userId: Int? = null,
    /** 是否标记为删除*/
    val markedForDeletion: Boolean = false,
    /** 收藏时间戳 */
    val timestamp: Long = System.currentTimeMillis()
) {

    /**
     * The subclass captures AreaPlace as a generic type, so Gson receives the full Type.
     */
    class AreaPlaceTypeToken : TypeToken<AreaPlace>()

    /**
     * Not a column, and not part of equals or copy. A copied row starts with an empty cache.
     */
    @Ignore
    private var cachedPoi: AreaPlace? = null

    /** 从data解析的AreaPlace，解析失败时为null */
    val poi get() = cachedPoi ?: let {
        // A failed parse is logged and yields null. Because only a non-null value ends the elvis,
        // a bad row is parsed again on every access.
        runCatching { gson(true).fromJson<AreaPlace>(data, AreaPlaceTypeToken().type) }
            .onFailure { gsonE ->
                LogTrace.e("GsonExt", gsonE.stackTraceToString())
            }
            .getOrNull()
            .also {
                cachedPoi = it
            }
    }

    companion object {
        const val NAME = "favorites_poi"

        /**
         * An empty name is stored as null, and a missing cityId is stored as -1.
         */
        fun create(poi: AreaPlace, name: String?) = FavoritesPoiTable(
            name = name?.ifEmpty { null },
            poiId = poi.poi_id,
            cityId = poi.cityId ?: -1,
            data = poi.toJson(),
            userId = UserManager.userInfo?.userId,
            timestamp = ServerTimeSync.timeServer
        ).apply {
            // The cache is seeded with the source object, so poi never needs to parse it.
            cachedPoi = poi
        }
    }

    /**
     * now defaults to the stored timestamp.
     */
    fun toFavoritesInfo(now: Long = timestamp) = FavoritesInfo(poiId, markedForDeletion, now, name, cityId, data)
}
