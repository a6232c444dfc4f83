/*
 * Saves a searched place as a Room row that extends Place; Room converts its list and enum fields
 * through SearchHistoryConverters.
 */
package com.alretia.modulemap.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.alretia.modulemap.manager.TripPointManager
import kotlinx.parcelize.Parcelize

/**
 * Id 0 makes Room assign a key on insert; timestamp defaults to creation time.
 */
@Entity(tableName = "history_area_places")  // 指定表名
@TypeConverters(SearchHistoryConverters::class)
@Parcelize
data class SearchHistoryBean(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,  // 主键
    val cityKey: String,  // 城市关联键
    val childs: List<Place>? = null,
    val polygons: List<List<List<PolygonPoint>>>? = null,
    val type: String,
    val searchType:TripPointManager.SelectionMode=TripPointManager.SelectionMode.PICK_UP,
    var timestamp: Long = System.currentTimeMillis()

) : Place()
