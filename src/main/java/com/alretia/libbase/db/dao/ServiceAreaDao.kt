/*
 * Room generates these suspend queries over service_areas, where rows are found or removed by
 * countryCode and listed by ascending sort.
 */
package com.alretia.libbase.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.alretia.libbase.data.ServiceAreaBean

@Dao
interface ServiceAreaDao {
    /**
     * Uses the default abort strategy, so inserting a row that breaks a table constraint, such as
     * a duplicate key, throws instead of replacing the row.
     */
    @Insert
    suspend fun insert(area: ServiceAreaBean)

    @Update
    suspend fun update(area: ServiceAreaBean)

    @Query("SELECT * FROM service_areas WHERE countryCode = :code")
    suspend fun getByCode(code: String): ServiceAreaBean?

    @Query("SELECT * FROM service_areas ORDER BY sort ASC")
    suspend fun getAll(): List<ServiceAreaBean>

    @Query("DELETE FROM service_areas WHERE countryCode = :code")
    suspend fun deleteByCode(code: String)

    @Insert
    suspend fun insertAll(areas: List<ServiceAreaBean>)

    @Query("DELETE FROM service_areas")
    suspend fun deleteAll()
}
