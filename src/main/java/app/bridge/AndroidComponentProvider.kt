/*
 * Supplies the OS component with a logger, a response strategy, the current activity and build
 * flags. Every log level forwards to LogUtil with writeIntoLocalFile set, so all messages are also
 * written to a local file.
 */
package app.bridge

import android.app.Activity
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.LogUtil
import os.android.LogTrace
import os.android.OsAndroidComponent

class AndroidComponentProvider : OsAndroidComponent.Provider {

    /**
     * The logger object is created once, together with the provider.
     */
    override val log: LogTrace = object : LogTrace {
        /**
         * 调试信息
         * @param tag String
         * @param msg String
         */
        override fun d(tag: String, msg: String) {
            LogUtil.d(tag, msg, writeIntoLocalFile = true)
        }

        /**
         * 错误信息
         * @param tag String
         * @param msg String
         */
        override fun e(tag: String, msg: String) {
            LogUtil.e(tag, msg, writeIntoLocalFile = true)
        }

        /**
         * 普通信息
         * @param tag String
         * @param msg String
         */
        override fun i(tag: String, msg: String) {
            LogUtil.i(tag, msg, writeIntoLocalFile = true)
        }

        /**
         * 警告信息
         * @param tag String
         * @param msg String
         */
        override fun w(tag: String, msg: String) {
            LogUtil.w(tag, msg, writeIntoLocalFile = true)
        }
    }

    /**
     * Lazy: one CommonResponseHandler is built on first access and reused afterwards.
     */
    override val requestHandlerStrategy: CommonResponseHandler by lazy { CommonResponseHandler() }

    /**
     * Reads ActivityTracker on each access and may be null.
     */
    override val curActivity: Activity?
        get() = ActivityTracker.getCurrentActivity()

    /**
     * isPro and isDebug are fixed constants here.
     */
    override val isPro: Boolean
        get() = true
    override val isDebug: Boolean
        get() = false
}
