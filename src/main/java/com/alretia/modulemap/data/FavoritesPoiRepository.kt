/*
 * Declares the suspend operations on a user's favorite POI points, each returning its outcome
 * wrapped in a BizResult, plus syncToServer for pushing local data to the server. Callers reach
 * the one shared implementation through instance rather than creating their own.
 */
package com.alretia.modulemap.data

import component.biz.BizResult
import com.alretia.modulemap.data.favorites.FavoritesPoiRepositoryImpl
import com.alretia.modulemap.data.favorites.database.FavoritesPoiEntity

interface FavoritesPoiRepository {

    /**
     * 获取实例
     * [FavoritesPoiRepositoryImpl]
     */
    companion object {

        const val TAG = "FavoritesPoiRepository"

        /**
         * Built on first access and then reused; Kotlin's default lazy mode synchronizes that
         * first initialization, so concurrent callers all receive the same
         * FavoritesPoiRepositoryImpl.
         */
        val instance by lazy {
            FavoritesPoiRepositoryImpl()
        }
    }

    /**
     * 收藏 Poi 点列表
     */
    suspend fun getList(offset: Int, limit: Int = 20): BizResult<List<FavoritesPoiEntity>>

    /**
     * 检查收藏 Poi 点列表
     */
    suspend fun exists(vararg poiId: String): BizResult<List<String>>

    /**
     * 保存收藏点
     */
    suspend fun save(entity: FavoritesPoiEntity): BizResult<Boolean>

    /**
     * 查询是否有收藏点 （例如：去白云国际机场）
     */
    suspend fun find(
        poiId: String,
        ignoreMarkedForDeletion: Boolean = false
    ): BizResult<FavoritesPoiEntity?>

    /**
     * 更新收藏点
     */
    suspend fun update(entity: FavoritesPoiEntity): BizResult<Boolean>

    /**
     * 更新收藏点备注
     */
    suspend fun updateRemark(
        entity: FavoritesPoiEntity,
        remark: String
    ): BizResult<Boolean>

    /**
     * 删除收藏点
     */
    suspend fun delete(entity: FavoritesPoiEntity): BizResult<Boolean>

    /**
     * 同步数据到服务端
     */
    suspend fun syncToServer()
}
