/*
 * Warms up the WebView engine before use by building one GrabWebView from the application and
 * discarding it; any Throwable is logged rather than thrown, and the finally block always logs the
 * elapsed milliseconds.
 */
package com.alretia.grab.libcommon.web

import android.app.Application
import com.alretia.libbase.util.LogUtil

/**
 * H5加载管理类
 * 用来优化h5页面的加载速度
 */
internal object H5PreloadManager {

    private const val TAG = "H5PreloadManager"


    /**
     * 预加载初始化WebView的Chromium内核
     */
    fun preloadWebViewChromium(application: Application) {
        val startTime = System.currentTimeMillis()
        LogUtil.i(TAG, "preloadWebViewChromium")
        try {
            GrabWebView(application)
        } catch (e: Throwable) {
            LogUtil.e(TAG, "preloadWebViewChromium failed", e)
        } finally {
            LogUtil.i(
                TAG,
                "preloadWebViewChromium cost: ${System.currentTimeMillis() - startTime}ms"
            )
        }
    }
}
