/*
 * Wraps the favorites POI DAO so callers get BizResult values instead of exceptions. Each suspend
 * method reads the current user id from UserManager at call time and runs the DAO call on
 * Dispatchers.IO. It wraps the DAO's return in BizResult.success, and turns any Exception into a
 * failure with BizCode.unknown after logging the stack trace. Every outcome is then logged at
 * debug level. The methods share only the DAO and the user id getter, so they need no particular
 * call order.
 */
package com.alretia.modulemap.data.favorites.datasource

import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.SearchHistoryDatabase
import com.alretia.modulemap.data.favorites.database.FavoritesPoiDao
import com.alretia.modulemap.data.favorites.database.FavoritesPoiEntity
import component.biz.BizCode
import component.biz.BizResult
import component.biz.toBizFailure
import grab.user.UserManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import os.android.OsAndroidComponent
import os.android.mvi.data.source.LocalDataSource

/**
 * The DAO defaults to the one from SearchHistoryDatabase, built on the application context;
 * passing another DAO redirects every storage call below.
 */
class FavoritesPoiLocalDataSource(
    private val dao:FavoritesPoiDao = SearchHistoryDatabase.getDatabase(OsAndroidComponent.applicationContext).getFavoritesPoiDao()
) :LocalDataSource {

    /**
     * 获取当前登录用户的 userId，如果未登录则返回 null
     */
    private val userId: Int? get() = UserManager.userInfo?.userId

    /**
     * A missing user id becomes 0 here, whereas find, exists, delete, findAll and getList pass a
     * null id through unchanged.
     */
    suspend fun claimVisitorData(): BizResult<Int> {
        return try {
            withContext(Dispatchers.IO) {
                BizResult.success(dao.claimVisitorData(userId ?: 0))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The same catch-log-map pattern repeats in every method, so no DAO exception escapes
            // to the caller.
            LogUtil.e(TAG,e.stackTraceToString())
            e.toBizFailure(BizCode.unknown)
        }.also {
            // Because also is chained on the whole try expression, both success and failure
            // results are logged.
            LogUtil.d(TAG,"exists $it")
        }
    }

    /**
     * 保存收藏的POI
     */
    suspend fun save(favoritesPoi: FavoritesPoiEntity): BizResult<Boolean> {
        return try {
            withContext(Dispatchers.IO) {
                dao.insert(favoritesPoi)
                // True is reported whenever insert returns without throwing; the DAO's return
                // value is not inspected.
                BizResult.success(true)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG,e.stackTraceToString())
            e.toBizFailure(BizCode.unknown)
        }.also {
            LogUtil.d(TAG,"save $it")
        }
    }

    /**
     * 批量保存收藏的POI
     */
    suspend fun insertAll(favoritesPois: List<FavoritesPoiEntity>): BizResult<Boolean> {
        return try {
            withContext(Dispatchers.IO) {
                // The list goes to the DAO in a single call; an exception anywhere makes the whole
                // call report failure rather than a partial count.
                dao.insertAll(favoritesPois)
                BizResult.success(true)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG,e.stackTraceToString())
            e.toBizFailure(BizCode.unknown)
        }.also {
            LogUtil.d(TAG,"save $it")
        }
    }


    /**
     * 修改已收藏的POI
     */
    suspend fun update(favoritesPoi: FavoritesPoiEntity): BizResult<Boolean> {
        return try {
            withContext(Dispatchers.IO) {
                val rows = dao.update(favoritesPoi)
                // Success carries false when no row matched, for example 0 rows gives false and 1
                // row gives true; only an exception produces a failure.
                BizResult.success(rows >= 1)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG,e.stackTraceToString())
            e.toBizFailure(BizCode.unknown)
        }.also {
            LogUtil.d(TAG,"update $it")
        }
    }

    /**
     * 根据ID查询收藏的POI
     * @param ignoreMarkedForDeletion 如果已标记为删除，是否依然忽略
     */
    suspend fun find(
        poiId: String,
        ignoreMarkedForDeletion: Boolean = false
    ): BizResult<FavoritesPoiEntity?> {
        return try {
            withContext(Dispatchers.IO) {
                // The success value is nullable, so callers must handle a null entity separately
                // from a failure.
                BizResult.success(dao.find(poiId, userId, ignoreMarkedForDeletion))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG,e.stackTraceToString())
            e.toBizFailure(BizCode.unknown)
        }.also {
            LogUtil.d(TAG,"find $it")
        }
    }

    /**
     * 根据ID查询已收藏的POI，返回存在的ID列表
     */
    suspend fun exists(vararg poiIds: String): BizResult<List<String>> {
        return try {
            withContext(Dispatchers.IO) {
                // The spread operator passes the array as the vararg, so userId must be named
                // because it follows the vararg parameter.
                BizResult.success(dao.exists(*poiIds, userId = userId))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG,e.stackTraceToString())
            e.toBizFailure(BizCode.unknown)
        }.also {
            LogUtil.d(TAG,"exists $it")
        }
    }

    /**
     * 删除收藏的数据
     */
    suspend fun delete(poiId: String): BizResult<Boolean> {
        return try {
            withContext(Dispatchers.IO) {
                dao.delete(poiId, userId)
                // True is returned whenever the DAO call does not throw, even if no row matched
                // poiId.
                BizResult.success(true)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG,e.stackTraceToString())
            e.toBizFailure(BizCode.unknown)
        }.also {
            LogUtil.d(TAG,"delete $it")
        }
    }

    suspend fun deleteAll(): BizResult<Int> {
        return try {
            withContext(Dispatchers.IO) {
                // Like claimVisitorData, this substitutes 0 when no user is logged in, and returns
                // the DAO's Int unchanged.
                BizResult.success(dao.deleteAll(userId ?: 0))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG,e.stackTraceToString())
            e.toBizFailure(BizCode.unknown)
        }.also {
            LogUtil.d(TAG,"exists $it")
        }
    }

    /**
     * 收藏的所有数据
     */
    suspend fun findAll(): BizResult<List<FavoritesPoiEntity>> {
        return try {
            withContext(Dispatchers.IO) {
                BizResult.success(dao.findAll(userId))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG,e.stackTraceToString())
            e.toBizFailure(BizCode.unknown)
        }.also {
            LogUtil.d(TAG,"exists $it")
        }
    }


    /**
     * 分页查询
     */
    suspend fun getList(
        offset:Int,
        limit:Int
    ): BizResult<List<FavoritesPoiEntity>> {
        return try {
            withContext(Dispatchers.IO) {
                // offset and limit are forwarded with no range check; a caller using pages of 10
                // would ask for the third page with offset 20 and limit 10.
                BizResult.success(dao.findList(
                    userId = userId,
                    offset = offset,
                    limit = limit
                ))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG,e.stackTraceToString())
            e.toBizFailure(BizCode.unknown)
        }.also {
            LogUtil.d(TAG,"exists $it")
        }
    }


    companion object {
        /**
         * Shared log tag for every error and debug message in this class.
         */
        private const val TAG = "FavoritesPoiLocalDataSource"
    }
}
