/*
 * A one-shot global layout listener that resumes the awaitLayoutCompleted continuation with true
 * once the view has a positive width and height.
 */
package com.alretia.libbase.ext

import android.view.View
import android.view.ViewTreeObserver

import com.alretia.libbase.util.LogUtil

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/**
 * It keeps listening through layout passes where either dimension is still zero, so the result
 * only ever arrives as true.
 */
internal class LayoutCompletedListener(
    private val view: View,
    private val cont: CancellableContinuation<Boolean>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // 检查布局是否真的完成（宽高大于0）
        if (view.width > 0 && view.height > 0) {
            // 立刻移除监听器，避免重复触发
            if (view.viewTreeObserver.isAlive) {
                try {
                    // The listener removes itself as soon as the size is valid, so later layout
                    // passes cannot try to resume a second time.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } catch (e: Exception) {
                    LogUtil.e("ViewExt", "移除布局监听器异常", e)
                }
            }
            // 恢复协程
            if (cont.isActive) {
                cont.resume(true)
            }
        }
    }
}
