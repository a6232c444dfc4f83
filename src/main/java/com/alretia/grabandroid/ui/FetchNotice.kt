package com.alretia.grabandroid.ui

import com.alretia.lib_network.api.CommonApi
import com.alretia.lib_network.data.AnnouncementInfo
import com.alretia.lib_network.data.CommonResponse

/**
 * 获取公告配置
 */
suspend fun fetchNotice(announcementApi: CommonApi): CommonResponse<AnnouncementInfo> = announcementApi.getNoticeConfig()
