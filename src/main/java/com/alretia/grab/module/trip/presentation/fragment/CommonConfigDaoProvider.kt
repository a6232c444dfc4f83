/*
 * Obtains the AppDatabase through the application context on every call and returns its
 * CommonConfigDao. No fragment or activity context is involved.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.db.dao.CommonConfigDao
import os.android.OsAndroidComponent

internal object CommonConfigDaoProvider : () -> CommonConfigDao {
    override fun invoke(): CommonConfigDao {
        return AppDatabase.getDatabase(OsAndroidComponent.applicationContext).commonConfigDao()
    }
}
