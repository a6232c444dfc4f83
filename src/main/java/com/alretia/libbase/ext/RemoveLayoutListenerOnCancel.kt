/*
 * Acts as the cancellation handler for awaitLayoutCompleted: when its continuation is cancelled or
 * times out, it unregisters the view's pending LayoutCompletedListener.
 */
package com.alretia.libbase.ext

import android.view.View
import android.view.ViewTreeObserver

import com.alretia.libbase.util.LogUtil

/**
 * 在协程取消时移除全局布局监听器
 */
internal class RemoveLayoutListenerOnCancel(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : (Throwable?) -> Unit {
    /**
     * The cause is ignored; the same removal runs for a timeout and for any other cancellation.
     */
    override fun invoke(cause: Throwable?) {
        // Removing a listener from an observer that is no longer alive throws, hence this check.
        if (view.viewTreeObserver.isAlive) {
            try {
                view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            } catch (e: Exception) {
                LogUtil.e("ViewExt", "移除布局监听器异常", e)
            }
        }
    }
}
