package com.alretia.grab.module.trip.presentation

import com.alretia.libbase.data.CommonConfigBean

/** 从数据库获取最新的通用配置 */
internal suspend fun TripActivity.fetchLatestConfig(): CommonConfigBean? = database.commonConfigDao().getLatestConfig()
