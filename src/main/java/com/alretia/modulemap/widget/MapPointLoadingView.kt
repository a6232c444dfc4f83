/*
 * Shows a map-pin icon that hops up and settles back in an endless loop while the view is visible.
 * One infinite ValueAnimator covers the rise, fall and pause times. Its update listener turns the
 * fraction into elapsed time, and getCurrentTranslation maps that to translationY. Visibility
 * changes start or cancel the animator, and detaching cancels it.
 */
package com.alretia.modulemap.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.alretia.libbase.ext.dp2px_f
import com.alretia.modulemap.R

class MapPointLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Negative because translationY grows downward, so the top of the hop sits 6dp above the
     * resting position.
     */
    private val liftUpPx: Float = -dp2px_f(6f)
    private val durationUp: Long
    private val durationDown: Long
    private val pause: Long

    init {
        setImageResource(R.drawable.icon_map_move_current)
        durationUp = 120
        durationDown = 260
        pause = 600
    }

    /**
     * Lazy, so the animator is built on first use, after animationUpdateListener (declared further
     * down) has been initialized. One cycle lasts 120 + 260 + 600 = 980 ms. The float values are
     * never read, because the listener works only from animatedFraction.
     */
    private val animator: ValueAnimator by lazy {
        ValueAnimator().apply {
            setFloatValues(0f, liftUpPx, 0f,0f)
            duration = durationUp + durationDown + pause
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(animationUpdateListener)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (animator.isRunning) {
            animator.cancel()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        if (visibility == VISIBLE) {
            if (!animator.isRunning) animator.start()
        } else {
            if (animator.isRunning) animator.cancel()
        }
    }

    private fun getCurrentTranslation(static_ms: Long): Float =
        when {
            // 上升阶段：0 -> liftUpPx
            static_ms <= durationUp -> {
                val t = static_ms.toFloat() / durationUp
                0f + t * liftUpPx
            }

            // 下落阶段：liftUpPx -> 0
            static_ms <= (durationUp + durationDown) -> {
                val tIn = (static_ms - durationUp).toFloat() / durationDown
                (0f - liftUpPx) * tIn + liftUpPx
            }

            // 停顿阶段：保持0
            // static_ms > (durationUp + durationDown)
            else -> {
                0f
            }
        }


    private val animationUpdateListener =
        ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            val t = animation.animatedFraction.coerceIn(0f, 1f)
            // Example: a fraction of 0.1 gives 98 ms, inside the 120 ms rise, so the offset is
            // 98/120 of liftUpPx. 250 ms lands in the fall at half of liftUpPx. Anything past 380
            // ms is the pause, at 0.
            val elapsed = (t * (durationUp + durationDown + pause)).toLong()
            translationY = getCurrentTranslation(elapsed)
        }
}
