/*
 * Shorthand extensions for Android views: visibility toggles, size and margin edits, outline
 * clipping, text updates that skip unchanged content, colored and clickable text spans,
 * RecyclerView scrolling, and TabLayout double-tap detection. The suspend function
 * awaitLayoutCompleted first waits for window attachment, then registers a LayoutCompletedListener
 * whose continuation resumes with true. It pairs that listener with a RemoveLayoutListenerOnCancel
 * so that a timeout also unregisters it. The listener-based helpers keep their state, such as the
 * last height or the last tab tap, in local variables captured by the listener objects.
 */
package com.alretia.libbase.ext

import android.graphics.Color
import android.graphics.Outline
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.alretia.libbase.data.ClickableTextPart
import com.alretia.libbase.util.LogUtil

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Kotlin DSL 风格的 View 扩展函数集合，用于减少重复代码，提升 UI 操作的简洁性、可读性与维护性。
 */

/**
 * 等待 View 完成布局（宽高大于 0）
 *
 * @param timeoutMs 等待超时时间（毫秒）
 * @return 布局完成返回 true，超时或异常返回 false
 */
suspend fun View.awaitLayoutCompleted(timeoutMs: Long = 500L): Boolean {
    // 已有有效宽高时直接返回
    if (this.width > 0 && this.height > 0) {
        return true
    }

    // 如果 View 没有 attach 到窗口，先等待 attach
    if (!this.isAttachedToWindow) {
        // This wait has no timeout of its own; it ends when the view is attached or the calling
        // coroutine is cancelled.
        suspendCancellableCoroutine<Unit> { cont ->
            var attachListener: View.OnAttachStateChangeListener? = null
            if (ViewCompat.isAttachedToWindow(this)) {
                // Attachment is checked again inside the block, so a view attached just before the
                // listener is added does not wait for an event that already happened.
                if (cont.isActive) cont.resume(Unit)
            } else {
                val listener = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // The attach listener removes itself on the first attach, so later detach
                        // and reattach cycles cost nothing.
                        removeOnAttachStateChangeListener(this)
                        if (cont.isActive) cont.resume(Unit)
                    }

                    override fun onViewDetachedFromWindow(v: View) {}
                }
                attachListener = listener
                addOnAttachStateChangeListener(listener)
            }
            cont.invokeOnCancellation { attachListener?.let { removeOnAttachStateChangeListener(it) } }
        }
    }

    // 在协程上下文中绑定可挂起（无阻塞）的监听器

    return try {
        // The only code that resumes this continuation is LayoutCompletedListener, and it resumes
        // with true, so a true result means both width and height became positive. A timeout
        // arrives as TimeoutCancellationException and is mapped to false below.
        withTimeout(timeoutMs) {
            suspendCancellableCoroutine { cont ->
                // 创建并添加监听器
                val listener = LayoutCompletedListener(this@awaitLayoutCompleted, cont)
                // The listener is added before the cancellation handler is registered, so a
                // timeout at any later point can still remove it.
                this@awaitLayoutCompleted.viewTreeObserver.addOnGlobalLayoutListener(listener)
                // 当协程被取消时移除监听器，避免内存泄漏
                cont.invokeOnCancellation(
                    RemoveLayoutListenerOnCancel(
                        this@awaitLayoutCompleted,
                        listener
                    )
                )
            }
        }
    } catch (e: TimeoutCancellationException) {
        LogUtil.e("ViewExt", "等待布局超时 $timeoutMs ms", e)
        false
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LogUtil.e("ViewExt", "awaitLayoutCompleted 等待布局异常", e)
        false
    }
}


/**
 * 设置指定一个边隐藏圆角
 * @param radius 外圆角
 * @param hideRadiusSide 1 左边隐藏, 2 顶部隐藏, 3 右边隐藏, 4 底部隐藏
 */
fun View.clipViewCornerRadius(radius: Int, hideRadiusSide: Int = 4) {
    // Pushing one edge of the rounded rectangle outward by radius moves that side's two corners
    // outside the view, so clipping leaves that side square. For example, with width 100, height
    // 50, radius 10 and side 4, the rect is (0,0,100,60); the bottom corners fall below y=50 and
    // are cut off. Any side value other than 1 to 4 rounds all four corners.
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            view.let { v ->
                val width = v.width
                val height = v.height
                // A view with no size returns without setting a shape on the outline.
                if (width == 0 || height == 0) return

                var left = 0
                var top = 0
                var right = width
                var bottom = height

                when (hideRadiusSide) {
                    1 -> left -= radius
                    2 -> top -= radius
                    3 -> right += radius
                    4 -> bottom += radius
                }
                outline.setRoundRect(left, top, right, bottom, radius.toFloat())
            }
        }
    }
    // Clipping is turned on only for a positive radius, so a radius of 0 leaves the view
    // unclipped.
    clipToOutline = radius > 0
}


/**
 * Runs action at once if the list is already sized and has children. Otherwise it runs action
 * once, just before the next draw, whether or not any children exist by then.
 */
fun RecyclerView.doOnFirstRendered(action: () -> Unit) {
    try {
        if (this.width > 0 && this.height > 0 && childCount != 0) {
            action()
            return
        }
        this.viewTreeObserver.addOnPreDrawListener(object : android.view.ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // 移除监听器，避免多次触发
                if (this@doOnFirstRendered.viewTreeObserver.isAlive) {
                    // The listener removes itself before calling action, so action runs once per
                    // call of this function even if further draws follow.
                    this@doOnFirstRendered.viewTreeObserver.removeOnPreDrawListener(this)
                }
                action()
                return true // 返回 true 表示继续本次绘制
            }
        })
    } catch (e: Exception) {
        // Failures are only printed, and action may not have run.
        e.printStackTrace()
    }

}

/**
 * 设置控件为 GONE 状态（安全处理 null）
 */
fun View?.gone() = run { this?.visibility = View.GONE }

/**
 * 安全地将多个控件设置为 GONE
 *
 * 示例：
 * goneViews(imageView, textView)
 */
fun goneViews(vararg views: View?) {
    // Null entries are skipped, so a mix of optional views can be passed directly.
    views.forEach { it?.gone() }
}

/**
 * 设置为 INVISIBLE（不可见但保留空间）
 */
fun View?.inVisible() = run { this?.visibility = View.INVISIBLE }

/**
 * 判断是否为 GONE
 */
fun View?.isGone(): Boolean {
    return this != null && this.visibility == View.GONE
}

/**
 * 判断是否为 INVISIBLE
 */
fun View?.isInVisible(): Boolean {
    return this != null && this.visibility == View.INVISIBLE
}

/**
 * 判断是否为 VISIBLE
 */
fun View?.isVisible(): Boolean {
    return this != null && this.visibility == View.VISIBLE
}

/**
 * 快速设置 View 的 margin（单位 px）
 * 支持链式调用
 */
fun View.margin(
    leftMargin: Int = Int.MAX_VALUE,
    topMargin: Int = Int.MAX_VALUE,
    rightMargin: Int = Int.MAX_VALUE,
    bottomMargin: Int = Int.MAX_VALUE
): View {
    // The cast requires margin-capable layout params; Int.MAX_VALUE is the marker for "leave this
    // side as it is".
    val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    if (leftMargin != Int.MAX_VALUE) layoutParams.leftMargin = leftMargin
    if (topMargin != Int.MAX_VALUE) layoutParams.topMargin = topMargin
    if (rightMargin != Int.MAX_VALUE) layoutParams.rightMargin = rightMargin
    if (bottomMargin != Int.MAX_VALUE) layoutParams.bottomMargin = bottomMargin
    // Assigning the params back to the view is what makes the new margins take effect in the next
    // layout.
    this.layoutParams = layoutParams
    return this
}

/**
 * 条件性地将 View 显示为 VISIBLE 或 GONE
 *
 * @param atGone true 则设为 VISIBLE，否则设为 GONE
 */
fun View?.visibleOrGone(atGone: Boolean) {
    // A value of true shows the view; false removes it from layout.
    if (atGone) {
        visible()
    } else {
        gone()
    }
}

/**
 * 条件性地将 View 显示为 VISIBLE 或 INVISIBLE
 */
fun View?.visibleOrInvisible(atVisible: Boolean) {
    if (atVisible) {
        visible()
    } else {
        inVisible()
    }
}

/**
 * 设置 View 为 VISIBLE（安全处理 null）
 */
fun View?.visible() = run { this?.visibility = View.VISIBLE }

/**
 * 安全地将多个控件设置为 VISIBLE
 */
fun visibleViews(vararg views: View?) {
    views.forEach { it?.visible() }
}

/**
 * 设置 View 的宽高（直接修改 ViewGroup.LayoutParams，为空时新建）
 * 支持链式调用
 *
 * @param width 单位 px
 * @param height 单位 px
 */
fun View.widthAndHeight(width: Int, height: Int): View {
    val layoutParams = this.layoutParams
        ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    layoutParams.width = width
    layoutParams.height = height
    this.layoutParams = layoutParams
    return this
}


/**
 * 监听 View 高度变化
 * 
 * @param onHeightChanged 高度变化回调
 */
fun View.onHeightChanged(onHeightChanged: (height: Int) -> Unit) {
    // lastHeight starts as the height at registration time, so a view that is already laid out
    // does not fire for its current height.
    var lastHeight = this.height
    val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // 防止 View 已经被移除时的问题
            if (!isAttachedToWindow) return
            
            val newHeight = height
            // Zero heights are ignored without updating lastHeight. For example, heights 120 → 0 →
            // 120 fire only once, for the first 120.
            if (newHeight > 0) {
                if (newHeight != lastHeight) {
                    lastHeight = newHeight
                    onHeightChanged.invoke(newHeight)
                }
            }
        }
    }
    val observer = viewTreeObserver
    if (observer.isAlive) {
        // The layout listener is added only if the observer is still alive, because adding to a
        // dead observer throws.
        observer.addOnGlobalLayoutListener(layoutListener)
    }
    // 只有当 View 从窗口中移除时才移除监听
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        // On the first detach both listeners are removed, so no callbacks follow even if the view
        // is attached again later.
        override fun onViewDetachedFromWindow(v: View) {
            try{
                val observer = viewTreeObserver
                if (observer.isAlive) {
                    observer.removeOnGlobalLayoutListener(layoutListener)
                }
                v.removeOnAttachStateChangeListener(this)
            } catch (e: Exception) {
                LogUtil.e("ViewExt", "移除高度监听器失败", e)
            }

        }
    })
}


/**
 * 从任意位置平滑滚动到顶部
 * @param limitedPos 首个可见位置或条目数不超过该值时直接平滑滚动，否则先跳到该位置再平滑滚动
 */
fun RecyclerView.scrollToTopSmooth(limitedPos: Int = 20) {
    try {
        // 1. Kotlin 风格的 as? 进行安全类型转换
        val lm = layoutManager as? LinearLayoutManager ?: return
        val adapter = adapter ?: return
        val itemCount = adapter.itemCount

        // A short distance is animated directly. For example, with limitedPos 20 and first visible
        // position 150, the list jumps to 20 and then animates only the last 20 items.
        if (lm.findFirstVisibleItemPosition() <= limitedPos || itemCount <= limitedPos) {
            smoothScrollToPosition(0)
        } else {
            scrollToPosition(limitedPos)
            // post 中的平滑滚动能更好的保证在布局刷新后执行
            post {
                // The smooth scroll is posted so that it starts after the jump has been laid out.
                smoothScrollToPosition(0)
            }
        }
    } catch (_: Throwable) {
    }
}


/**
 * 将多个文本片段按配置渲染为彩色 TextView。
 *
 * @param textParts 文本片段列表，每项包含文本内容、颜色及可选的点击回调。
 */
fun TextView.setMultiColor(textParts: List<ClickableTextPart>) {
    // Each part occupies the range [start, start + length) in the joined text. An empty list gives
    // empty text.
    val builder = SpannableStringBuilder()

    textParts.forEach { part ->
        val start = builder.length
        builder.append(part.text)

        // 设置前景色（颜色）
        builder.setSpan(
            ForegroundColorSpan(part.color),
            start,
            start + part.text.length,
            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 如果有点击事件，添加 ClickableSpan
        part.onClick?.let { onClick ->
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The default draw state applies link color and underline; the next two lines
                    // override both so clickable parts look like plain colored parts.
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false // 不显示下划线
                    ds.color = part.color      // 保持自身颜色
                }
            }, start, start + part.text.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // 设置到 TextView
    text = builder
    // 必须设置，否则 ClickableSpan 不响应点击
    movementMethod = LinkMovementMethod.getInstance()
    // 去除点击时的高亮背景
    highlightColor = Color.TRANSPARENT
}

/**
 * 为 TextView 设置多彩文本内容
 *
 * 传入一个 List<Pair<String, Int>>，其中：
 * - first: 文本内容
 * - second: 该文本对应的颜色值（如 Color.RED）
 *
 * 将所有文本按顺序拼接后，按每段设置对应颜色后赋值给当前 TextView。
 *
 * @param textParts 要显示的多段文本及其颜色
 */
fun TextView.setMultiColorText(textParts: List<Pair<String, Int>>) {
    // 创建一个可变的 SpannableStringBuilder，用于构建带样式的富文本
    val spannable = SpannableStringBuilder()

    // 遍历所有文本段落，依次追加并设置颜色
    textParts.forEach { (text, color) ->
        val start = spannable.length // 当前位置为插入点起始索引
        // Ranges are built from the running length. For example, parts "A" and "BC" get the ranges
        // [0,1) and [1,3).
        spannable.append(text)

        // 为当前追加的文本段设置前景色（文字颜色）
        spannable.setSpan(
            ForegroundColorSpan(color), // 设置颜色
            start,                      // 起始位置
            start + text.length,        // 结束位置
            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE // 前后插入的文本不继承该样式
        )
    }
    // 将最终构建好的 Spannable 设置给 TextView 显示
    this.text = spannable
}


/**
 * 为 TabLayout 设置双击 Tab 监听器，避免与选择监听器混淆
 * 
 * @param debounceMillis 双击间隔时间（毫秒），距离此时间内两次点击同一Tab触发
 * @param onDoubleClick 当前点击的 Tab 是双击时触发
 * 
 * Usage:
 * ```kotlin
 * tabLayout.setOnTabDoubleClickListener { tab ->
 *     // 处理双击事件
 * }
 * ```
 */
fun TabLayout.setOnTabDoubleClickListener(
    debounceMillis: Long = 300L, // 双击时间窗口
    onDoubleClick: (TabLayout.Tab) -> Unit
) {
    // These captured variables hold the last tap on this TabLayout and are shared by all of the
    // listener's callbacks.
    var lastClickTab: TabLayout.Tab? = null
    var lastClickTime: Long = 0
    
    this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        // The first tap selects the tab and starts the window, so a double-tap on an unselected
        // tab is selection followed by reselection.
        override fun onTabSelected(tab: TabLayout.Tab) {
            // 记录最后选择的Tab信息
            lastClickTab = tab
            lastClickTime = SystemClock.elapsedRealtime()
        }
        
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // 不处理
        }
        
        override fun onTabReselected(tab: TabLayout.Tab?) {
            val currentTime = SystemClock.elapsedRealtime()
            // Example: with a 300 ms window, a selection at 1000 and a reselection at 1250 fire
            // the callback; a reselection at 1400 does not.
            if (tab != null && tab == lastClickTab && (currentTime - lastClickTime) <= debounceMillis) {
                // 双击事件
                onDoubleClick(tab)
            }
            // The time is updated after every reselection, so three quick taps fire the callback
            // twice.
            lastClickTab = tab
            lastClickTime = currentTime
        }
    })
}



/**
 * 安全设置文本，防止重复 setText 引发布局抖动或 RecyclerView 崩溃。
 *
 * - 如果内容不同才更新。
 * - 自动处理 null 值，避免界面显示 "null"。
 * - 光标移到结尾（适合输入框）。
 */
fun EditText.setTextIfChanged(content: String?) {
    val newText = content.orEmpty()
    // The comparison uses plain strings, so a null content and an empty field count as unchanged.
    if (this.text.toString() != newText) {
        this.setText(newText)
        // The cursor moves to the end only when the text was actually replaced.
        this.setSelection(newText.length)
    }
}

/**
 * 同步 TextView 文本内容（不移动光标）
 *
 * 只有当新内容与当前显示内容不同时才更新，
 * 避免频繁绘制导致界面闪烁或触发 DiffUtil 报错。
 */
fun TextView.syncText(newValue: String) {
    // Only the plain string is compared, so new text with the same characters but different spans
    // is not applied.
    if (this.text.toString() != newValue) {
        this.text = newValue
    }
}

/**
 * 同步 EditText 文本内容
 *
 * 只有当新内容与当前内容不同时才更新。
 */
fun EditText.syncText(newValue: String) {
    if (this.text.toString() != newValue) {
        this.setText(newValue)
    }
}

/**
 * 设置 TextView 文本，超过最大字符数时裁剪并以省略号结尾。
 *
 * @param content 完整文本内容
 * @param maxLen 最大字符数（含省略号）
 * 
 * Usage:
 * ```kotlin
 * tvDesc.setTextLimit("xxxxx", 10)
 * ```
 */
fun TextView.setTextLimit(
    content: String,
    maxLen: Int
) {
    // Example: with maxLen 10, a 15-character text shows its first 9 characters plus the ellipsis.
    // With a maxLen of 0 or less, any non-empty text becomes just the ellipsis.
    if (content.length <= maxLen) {
        setText(content)
    } else {
        val limit = maxLen.coerceAtLeast(1)
        setText(content.take(limit - 1) + "…")
    }
}
