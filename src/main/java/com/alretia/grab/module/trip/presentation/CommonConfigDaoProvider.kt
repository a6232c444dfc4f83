package com.alretia.grab.module.trip.presentation

import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.db.dao.CommonConfigDao
import os.android.OsAndroidComponent

// 获取本地通用配置库的 DAO
internal val commonConfigDao: () -> CommonConfigDao = {
    AppDatabase.getDatabase(OsAndroidComponent.applicationContext).commonConfigDao()
}
