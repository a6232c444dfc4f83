/*
 * Keeps service areas in the app database and reads them back, where each refresh replaces the
 * stored set as a whole.
 */
package com.alretia.modulemap.data.areaservices.datasource

import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.libbase.db.AppDatabase
import os.android.OsAndroidComponent

class AreaServicesLocalDataSource : AreaServicesLocal {

    /**
     * Opened on first use, so creating this source does not touch the database.
     */
    private val database by lazy { AppDatabase.getDatabase(OsAndroidComponent.applicationContext) }
    private val dao by lazy { database.serviceAreaDao() }


    override suspend fun getAllArea(): List<ServiceAreaBean> {
        return dao.getAll()
    }

    override suspend fun refreshAreas(areaList: List<ServiceAreaBean>) {
        // Deleting before inserting makes the new list replace the stored areas rather than merge
        // with them, so an empty list leaves no areas stored.
        dao.deleteAll()
        dao.insertAll(areaList)
    }
}
