/*
 * Wraps the favorites server calls. Each suspend function runs one MapApi call through request and
 * returns its outcome as a BizResult. All four calls share one MapApi client.
 */
package com.alretia.modulemap.data.favorites.datasource

import com.alretia.modulemap.data.api.MapApi
import com.alretia.modulemap.entity.FavoritesInfo
import component.biz.BizResult
import os.android.mvi.data.source.RemoteDataSource
import os.android.network.api.request

/**
 * 远程数据源
 * */
class FavoritesRemoteDataSource : RemoteDataSource {

    /**
     * The client is built on first use rather than when this source is constructed.
     */
    private val httpApi: MapApi by lazy { MapApi.create() }

    // 添加单个收藏到服务器
    suspend fun collectionFavorites(info: FavoritesInfo): BizResult<Boolean> {
        return httpApi.request {
            collectionFavorites(info)
        }
    }

    // 同步收藏夹到服务器（整个列表）
    suspend fun syncToServer(favoritesInfos: List<FavoritesInfo>): BizResult<List<FavoritesInfo>> {
        // Sends the whole local list in one call, and the result carries a list of favorites.
        return httpApi.request {
            syncFavorites(favoritesInfos)
        }
    }

    // 更新收藏到服务器
    suspend fun updateFavorites(info: FavoritesInfo): BizResult<Boolean> {
        return httpApi.request {
            updateFavorites(info)
        }
    }

    // 从服务器删除指定收藏
    suspend fun deleteFavorites(poiId: String): BizResult<Boolean> {
        return httpApi.request {
            deleteFavorites(poiId)
        }
    }
}
