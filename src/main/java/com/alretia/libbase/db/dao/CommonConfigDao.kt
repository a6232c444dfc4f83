/*
 * Room generates these suspend queries for common_config. Callers keep the newest settings by
 * inserting with replace and reading back the single row with the highest id, or clear the table.
 */
package com.alretia.libbase.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alretia.libbase.data.CommonConfigBean

@Dao
interface CommonConfigDao {
    // 插入配置，冲突时替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(commonConfig: CommonConfigBean)

    // 查询最新配置（根据ID倒序取第一条，假设每次新配置有更大的ID）
    @Query("SELECT * FROM common_config ORDER BY id DESC LIMIT 1")
    suspend fun getLatestConfig(): CommonConfigBean?

    // 删除所有配置
    @Query("DELETE FROM common_config")
    suspend fun deleteAll()
}
