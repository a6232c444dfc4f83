/*
 * Stores a search history of places per city and per user in a local database, adding new places
 * and refreshing ones already there. init must run first to get the DAO; until then both write
 * methods return without doing anything. Records are matched by city id, a city key such as the
 * one getCityKey builds, and the place's poi_id. Inserts run as a detached background job, while
 * updateSearchRecord suspends on the IO dispatcher and reports whether it wrote.
 */
package com.alretia.modulemap.manager

import android.content.Context
import com.alretia.modulemap.dao.SearchRecordDao
import com.alretia.modulemap.data.SearchHistoryDatabase
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.toSearchHistoryBean
import com.alretia.libbase.util.LogUtil
import grab.user.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SearchHistoryManager {
    const val TAG = "SearchHistoryManager"
    private var searchRecordDao: SearchRecordDao? = null
    /**
     * For example, cityId "101" and openId "abc" give "101_abc"; with no auth info the key is
     * "101_".
     */
    fun getCityKey( cityId: String): String {
        //地区id和用户唯一标识符拼接
        return "${cityId}_${UserManager.authInfo?.openId ?: ""}"
    }

    fun init(context: Context){
        // 获取数据库实例和 DAO
        val database = SearchHistoryDatabase.getDatabase(context.applicationContext)
        searchRecordDao = database.getSearchRecordsDao()
    }

    fun insertSearchRecord(cityId: String, cityKey:String, areaPlace: AreaPlace) {
        val dao = searchRecordDao?:return
        // The launched job is not returned, so callers cannot wait for it or see a failure;
        // exceptions are only logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val areaPlaceDB = dao.findRecord(cityId, cityKey, areaPlace.poi_id)
                // For a match, only the timestamp is refreshed and the other stored fields stay as
                // they were.
                if(areaPlaceDB != null){
                    // 数据库中已存在，更新时间戳
                    areaPlaceDB.timestamp = System.currentTimeMillis()
                    LogUtil.d(TAG, "update areaPlace: $areaPlaceDB", saveToFile = true)
                    dao.update(areaPlaceDB)
                }else{
                    // 数据库中不存在，插入新记录
                    val areaPlace = areaPlace.toSearchHistoryBean(areaPlace.childs, areaPlace.polygons, areaPlace.type, areaPlace.searchType, areaPlace.cityId ?: 0)
                    LogUtil.d(TAG, "areaPlace$areaPlace")
                    dao.insert(areaPlace)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "insertSearchRecord Exception === $e")
            }
        }
    }
    suspend fun updateSearchRecord(cityId: String, cityKey:String, areaPlace: AreaPlace):Boolean {
        LogUtil.d(TAG, "updateSearchRecord areaPlace: $areaPlace", saveToFile = true)
        val dao = searchRecordDao?:return false
        var isUpdate = false
        withContext(Dispatchers.IO) {
            try {
                val areaPlaceDB = dao.findRecord(cityId, cityKey, areaPlace.poi_id)
                if (areaPlaceDB != null) {
                    // 数据库中已存在，更新时间戳
                    areaPlaceDB.timestamp = System.currentTimeMillis()
                    //如果transportationType无变化，就不更新数据库
                    if(areaPlaceDB.transportationType != areaPlace.transportationType){
                        areaPlaceDB.transportationType = areaPlace.transportationType
                        LogUtil.d(TAG, "update areaPlace: $areaPlaceDB", saveToFile = true)
                        dao.update(areaPlaceDB)
                        // This is set only after update returns, so a failed update leaves the
                        // result false.
                        isUpdate = true
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(msg = "updateSearchRecord Exception === $e")
            }
        }
        return isUpdate
    }
}
