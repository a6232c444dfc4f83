/*
 * Room access for saved POIs, each scoped to one user, where a null userId marks visitor data.
 * Every read except find skips rows with markedForDeletion set, so those rows stay in the table
 * but are hidden. claimVisitorData moves the remaining visitor rows over to a signed-in user.
 */
package com.alretia.modulemap.data.favorites.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FavoritesPoiDao {

    /** 查询收藏列表（userId为null时为游客数据，按时间倒序）*/
    @Query("""
        SELECT * FROM favorites_poi
        WHERE (userId = :userId OR (userId IS NULL AND :userId IS NULL))
          AND markedForDeletion = 0
        ORDER BY timestamp DESC
    """)
    /**
     * In SQL, userId = NULL is never true, so the extra IS NULL pair is what matches visitor rows
     * when a null userId is passed.
     */
    suspend fun findAll(userId: Int?): List<FavoritesPoiTable>

    /** 分页查询收藏列表（userId为null时为游客数据）*/
    @Query("""
        SELECT * FROM favorites_poi
        WHERE (userId = :userId OR (userId IS NULL AND :userId IS NULL))
          AND markedForDeletion = 0
        ORDER BY timestamp DESC
        LIMIT :limit OFFSET :offset
    """)
    /**
     * offset counts rows in newest-first order. For example, offset 20 with limit 10 returns the
     * 21st to 30th newest favorites.
     */
    suspend fun findList(userId: Int?, offset: Int, limit: Int): List<FavoritesPoiTable>

    /** 查询单条收藏 */
    @Query("""
        SELECT * FROM favorites_poi
        WHERE poiId = :poiId
          AND (userId = :userId OR (userId IS NULL AND :userId IS NULL))
          AND (:ignoreMarkedForDeletion = 1 OR markedForDeletion = 0)
    """)
    /**
     * Room binds the Boolean as 1 or 0. Passing true also returns a row that is marked for
     * deletion.
     */
    suspend fun find(poiId: String, userId: Int?, ignoreMarkedForDeletion: Boolean): FavoritesPoiTable?

    /** 根据POI ID批量检查是否已收藏，返回已收藏的列表 */
    @Query("""
        SELECT poiId FROM favorites_poi
        WHERE poiId IN (:poiId)
          AND (userId = :userId OR (userId IS NULL AND :userId IS NULL))
          AND markedForDeletion = 0
    """)
    /**
     * Returns only the ids that match, with no set order. An id that is not saved is simply
     * missing from the result.
     */
    suspend fun exists(vararg poiId: String, userId: Int?): List<String>

    @Insert
    suspend fun insert(favorite: FavoritesPoiTable)

    /**
     * On a key conflict the new row replaces the old one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(favorites: List<FavoritesPoiTable>)

    /**
     * Matches rows by id and returns how many rows changed. A row built with the default id 0
     * changes nothing.
     */
    @Update
    suspend fun update(favorite: FavoritesPoiTable): Int

    /** 删除指定收藏 */
    @Query("""
        DELETE FROM favorites_poi
        WHERE poiId = :poiId
          AND (userId = :userId OR (userId IS NULL AND :userId IS NULL))
    """)
    /**
     * Removes the row outright, whatever its markedForDeletion value.
     */
    suspend fun delete(poiId: String, userId: Int?)

    /** 删除用户所有收藏 */
    @Query("""
        DELETE FROM favorites_poi
        WHERE userId = :userId
    """)
    /**
     * Takes a non-null userId, so visitor rows are never removed here.
     */
    suspend fun deleteAll(userId: Int): Int

    /** 认领游客数据到指定用户 */
    @Query("""
        UPDATE favorites_poi
        SET userId = :userId
        WHERE userId IS NULL
          AND markedForDeletion = 0
    """)
    /**
     * Rows that are marked for deletion keep a null userId.
     */
    suspend fun claimVisitorData(userId: Int): Int
}
