/*
 * Keeps an offset between the server clock, taken from a response Date header, and the device
 * clock, so that timeServer approximates server time. A sync is pending at first use and again
 * after every return to the foreground.
 */
package com.alretia.lib_network.interceptor

import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.AppStatusListener

import java.text.SimpleDateFormat

import okhttp3.Response

import os.android.LogTrace

/**
 * 服务器时间同步
 * 每次切换到前台，就需要重新同步时间
 */
internal object ServerTimeSync {
    private const val TAG = "http_server_time"
    private var diff = 0L
    private var isUpdate = true

    init {
        ActivityTracker.registerAppStatusListener(object : AppStatusListener {
            override fun onForeground() {
                isUpdate = true
                LogTrace.d(TAG, "切换回前台，需同步服务端时间")
            }

            override fun onBackground() {
            }
        })
    }

    private val gmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val timeServer: Long get() = System.currentTimeMillis() + diff

    internal fun updateTime(response: Response) {
        // Double-checked, so only one response per pending sync updates the offset. A missing Date
        // header clears the flag anyway, so there is no retry until the next foreground.
        if (!isUpdate) return

        synchronized(this) {
            if (!isUpdate) return
            isUpdate = false

            val serverTime = response.headers.getDate("Date")?.time ?: 0L
            if (serverTime == 0L) {
                LogTrace.e(TAG, "同步服务端时间失败")
                return
            }

            // For example, if the server is 1500 ms ahead, diff becomes 1500 and timeServer
            // returns now + 1500.
            diff = serverTime - System.currentTimeMillis()
            LogTrace.d(TAG, "服务端时间: ${gmt.format(timeServer)}")
        }
    }
}
