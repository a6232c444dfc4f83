/*
 * Small View extensions for binding clicks, checking visibility and moving a view between parents.
 * updateParent calls removeParent first so the view is detached before addView, which throws for a
 * view that already has a parent.
 */
package xml.ui.view

import android.view.View
import android.view.ViewGroup

/**
 * 绑定点击事件
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.onClick(block: T.() -> Unit) {
    // The listener receives the view it was set on, so casting it back to T holds.
    setOnClickListener { (it as T).block() }
}

/**
 * 是否可见
 */
val View.isVisible get() = visibility == View.VISIBLE

/**
 * 绑定防抖点击事件
 */
fun View.onSingleClick(listener: OnSingleClickListener?) {
    setOnClickListener(listener)
}

/**
 * 从父布局移除
 */
fun View.removeParent(): ViewGroup? {
    val viewGroup = parent as? ViewGroup
    viewGroup?.removeView(this)
    return viewGroup
}

/**
 * 将当前视图插入到ViewGroup的最后
 */
fun View.updateParent(newParent: ViewGroup) {
    // If the view is already a child of newParent, nothing happens, so it keeps its index instead
    // of moving to the end.
    if (newParent != parent as? ViewGroup) {
        removeParent()
        newParent.addView(this)
    }
}

/**
 * Maps a boolean to a visibility constant; for example, (false, true) gives INVISIBLE and (false)
 * gives GONE.
 */
fun viewVisible(
    show: Boolean,
    invisibleRatherThanGone: Boolean = false
) =
    if (show) View.VISIBLE else {
        if (invisibleRatherThanGone) View.INVISIBLE else View.GONE
    }
