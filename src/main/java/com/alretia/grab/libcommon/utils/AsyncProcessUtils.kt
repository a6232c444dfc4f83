/*
 * Defers a Runnable until a Looper's message queue is idle, runs it once, and logs any Throwable
 * it throws instead of letting it escape. Work meant for the main thread is first posted through a
 * main-looper Handler when the call comes from another thread.
 */
package com.alretia.grab.libcommon.utils

import android.os.Handler
import android.os.Looper
import com.alretia.libbase.util.LogUtil

object AsyncProcessUtils {
    private val TAG = "AsyncProcessUtils"
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**--------------------------------------具体执行方法-----------------------------------*/

    private fun processRunnable(process: Runnable) {
        try {
            process.run()
        } catch (e: Throwable) {
            LogUtil.e(TAG, "processRunnable catch Throwable", e)
        }
    }

    private fun runOnCurrentThreadIdle(process: Runnable) {
        // 返回 false：执行一次后即移除该 IdleHandler
        Looper.myQueue().addIdleHandler(IdleTaskHandler(1, process))
    }

    fun runOnIdleHandler(process: Runnable, isRunInMain: Boolean = true) {
        if (isRunInMain) runOnMainThreadIdleHandler(process)
        else Looper.myQueue().addIdleHandler(IdleTaskHandler(0, process))
    }

    /** The idle handlers' bodies (IdleTaskHandler): run the task once, then remove the handler. */
    @JvmStatic
    fun processOnIdle(process: Runnable): Boolean {
        processRunnable(process)
        return false
    }

    @JvmStatic
    fun processOnCurrentIdle(process: Runnable): Boolean = processOnIdle(process)

    fun runOnMainThreadIdleHandler(process: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runOnCurrentThreadIdle(process)
        } else {
            // Posting first means Looper.myQueue() inside runOnCurrentThreadIdle runs on the main
            // thread and so returns the main queue.
            mMainHandler.post { runOnCurrentThreadIdle(process) }
        }
    }
}
