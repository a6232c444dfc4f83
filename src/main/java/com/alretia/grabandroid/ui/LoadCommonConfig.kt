package com.alretia.grabandroid.ui

import appcontext.AppContextHolder
import com.alretia.libbase.data.CommonConfigBean
import com.alretia.libbase.db.AppDatabase

/**
 * 加载公共配置
 */
suspend fun loadCommonConfig(): CommonConfigBean? = AppDatabase
    .getDatabase(AppContextHolder.getApplicationContext())
    .commonConfigDao()
    .getLatestConfig()
