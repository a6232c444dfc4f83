/*
 * Holds view helpers: finding the activity's root layout, hiding the soft keyboard, and watching
 * keyboard visibility. The watcher compares the root view's height with the bottom of the visible
 * window frame on every global layout pass. Each change is reported once, and calls closer
 * together than minIntervalMs are dropped. The layout listener is removed when the given lifecycle
 * owner is destroyed.
 */
package grab.survey

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun Activity.getActivityRoot(): View? =
    (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 键盘显示/隐藏监听
 *
 * 原理：通过 GlobalLayout 监听可视区域高度变化，判断键盘显隐。
 *
 * @param lifecycleOwner 宿主生命周期
 * @param heightRatio    键盘占根布局高度的比例阈值（默认 0.25）
 * @param minIntervalMs  去抖最小触发间隔（默认 100ms）
 * @param onChange       回调：是否显示、键盘高度（像素）
 */
fun Fragment.onKeyboardHeightChanged(
    lifecycleOwner: LifecycleOwner,
    heightRatio: Float = 0.25f,
    minIntervalMs: Long = 100,
    onChange: (isVisible: Boolean, height: Int) -> Unit
) {
    // Looked up once when the call is made; if the activity is null, no listener is ever
    // registered.
    val rootView: View? = activity?.getActivityRoot()

    // 用于去重与限频
    var lastIsOpen: Boolean? = null
    var lastHeight: Int? = null
    var lastTriggerTime = 0L

    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        if (rootView == null) return@OnGlobalLayoutListener
        try {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)

            val screen = rootView.height
            // Example: a root height of 2000 and a visible bottom of 1400 give 600, which is above
            // 2000 × 0.25 = 500, so the keyboard counts as visible.
            val keypad = screen - r.bottom

            // 仅当高度大于指定比例时，认定为键盘打开
            val isVisible = keypad > screen * heightRatio

            val now = SystemClock.elapsedRealtime()
            // Repeated layouts with the same state and height are ignored. A real change that
            // arrives inside the interval is dropped until a later layout pass reports it again.
            if (lastIsOpen == isVisible && lastHeight == keypad) return@OnGlobalLayoutListener
            if (now - lastTriggerTime < minIntervalMs) return@OnGlobalLayoutListener

            lastIsOpen = isVisible
            lastHeight = keypad
            lastTriggerTime = now

            onChange(isVisible, keypad)
        } catch (_: Exception) {
            // 安全兜底：避免监听中抛异常
        }
    }

    rootView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)

    lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            try {
                rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
            } catch (_: Exception) {
                // 安全兜底
            }
        }
    })
}
