/*
 * Drops analytics events unless privacy consent was given, otherwise wraps them in a request with
 * fixed type and device codes and hands them to EventRepository on an IO coroutine. init must run
 * before anything else: it stores the application context, sets up EventRepository, marks the cold
 * start and initialises EntryPointHolder. The consent flag from init can be changed later through
 * updatePrivacyAccepted. track and oldTrack build properties with EventPropertiesBuilder and
 * differ only in the app ID, "grabnew" versus "grab".
 */
package com.alretia.lib_network.eventtracker

import android.content.Context
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.lib_network.eventtracker.internal.EventRepository
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object EventLogger {
    /**
     * Holds the application context rather than the caller's context. Accessing it before init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    private var isPrivacyAccepted = false     // ← 运行中可通过 updatePrivacyAccepted 更新
    private var debugMode = false
    fun init(
        context: Context,
        isPrivacyAccepted: Boolean,
        debugMode: Boolean
    ) {
        this.isPrivacyAccepted = isPrivacyAccepted          // 把外部 true/false 写入
        this.debugMode = debugMode
        this.appContext = context.applicationContext
        EventRepository.init(appContext)
        ColdStartTracker.markColdStart()
        EntryPointHolder.init(context.applicationContext)
    }
    /** 运行中若隐私状态变化，外部调一次即可 */
    fun updatePrivacyAccepted(isAccepted: Boolean) {
        this.isPrivacyAccepted = isAccepted
    }
    /**
     * 日志事件记录函数，用于处理和发送事件日志到服务器
     *
     * @param appId 事件关联的应用ID，默认为"grab"
     * @param page  记录事件日志的页面或区域名称
     * @param properties 事件的详细属性
     */
    fun logEvent(
        appId: String = "grab",  // 应用ID，默认值为"grab"
        page: String,           // 记录事件日志的页面或区域名称
        properties: EventLogRequest.Properties // 事件属性
    ) {
        // 检查隐私协议是否已接受，如果未接受则不记录事件
        if (!isPrivacyAccepted) {
            LogUtil.d(msg = "Privacy not accepted. Skipping event.")
            // Rejected events are not stored, so nothing logged before consent is ever sent later.
            return
        }

        // 使用提供的参数构建事件日志请求对象
        val request = EventLogRequest(
            appId = appId,           // 应用ID
            page = page,             // 页面/区域
            type = 1,                // 日志类型
            properties = properties, // 事件属性
            deviceType = 2           // 设备类型
        )

        // 在IO线程的协程中执行仓库的日志记录方法
        CoroutineScope(Dispatchers.IO).launch {
            EventRepository.logEvent(request)
        }
    }

    fun oldTrack(eventId: String, page: String, extra: EventLogRequest.Properties.() -> Unit = {}) {
        logEvent(
            appId = "grab",
            page = page,
            properties = EventPropertiesBuilder.build(eventId, extra)
        )
    }

    fun track(eventId: String, page: String, extra: EventLogRequest.Properties.() -> Unit = {}) {
        logEvent(
            appId = "grabnew",
            page = page,
            properties = EventPropertiesBuilder.build(eventId, extra)
        )
    }


    /**
     * 手动触发一次失败事件的重试，在 IO 线程的协程中执行。
     */
    fun retryFailedEventsNow() {
        CoroutineScope(Dispatchers.IO).launch {
            EventRepository.retryFailedEvents()
        }
    }
}
