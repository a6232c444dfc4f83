package com.alretia.modulemap.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.alretia.modulemap.entity.SearchHistoryBean

/**
 * 搜索记录数据访问对象
 */
@Dao
interface SearchRecordDao {

    /**
     * 搜索历史数据插入
     */
    @Insert
    suspend fun insert(areaPlace: SearchHistoryBean)

    /**
     * 更新搜索记录
     */
    @Update
    suspend fun update(areaPlace: SearchHistoryBean)

    /**
     * 获取最近 8 条历史数据
     */
    @Query("SELECT * FROM history_area_places WHERE cityKey LIKE '%' || :userId || '%' AND cityId=:cityId ORDER BY timestamp DESC LIMIT 8")
    suspend fun getRecentRecords(cityId: String, userId: String): List<SearchHistoryBean>?

    /**
     * 通过查询匹配 cityId、poiId 和 cityKey 的搜索记录并返回第一条匹配项
     */
    @Query("SELECT * FROM history_area_places WHERE cityKey LIKE '%' || :userId || '%' AND cityId=:cityId  AND poi_id = :poiId LIMIT 1")
    suspend fun findRecord(cityId: String, userId: String, poiId: String): SearchHistoryBean?

    /**
     * 通过 cityId 和 cityKey 通常与用户相关的唯一标识符来删除所有搜索记录
     */
    @Query("DELETE FROM history_area_places WHERE cityKey LIKE '%' || :userId || '%' AND cityId=:cityId ")
    suspend fun clearRecordsByCityKey(cityId: String, userId: String)
}
