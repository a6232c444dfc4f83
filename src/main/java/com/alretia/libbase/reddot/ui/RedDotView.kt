/*
 * A small red dot. setRedDotData shows it (VISIBLE) or hides it (GONE) for a RedDotState;
 * bindRedDotPath and bindRedDotKey follow a key of RedDotManager while the owner is at least
 * started, and binding again (a recycled list row) drops the previous key. Without a size from the
 * layout the dot is 8dp wide.
 */
package com.alretia.libbase.reddot.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alretia.libbase.reddot.RedDotManager
import com.alretia.libbase.reddot.core.RedDotState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.JvmOverloads

class RedDotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF3B30") }
    private val defaultSize = (8 * resources.displayMetrics.density + 0.5f).toInt()
    private var bindJob: Job? = null

    init {
        visibility = GONE
    }

    fun setRedDotData(state: RedDotState) {
        visibility = if (state.shouldShow()) VISIBLE else GONE
    }

    /** Follows the aggregate of a group key, e.g. all unread feedback. */
    fun bindRedDotPath(lifecycleOwner: LifecycleOwner, path: String) = bind(lifecycleOwner, path)

    /** Follows one item key, e.g. one feedback entry. */
    fun bindRedDotKey(lifecycleOwner: LifecycleOwner, key: String) = bind(lifecycleOwner, key)

    private fun bind(owner: LifecycleOwner, key: String) {
        bindJob?.cancel()
        bindJob = owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                RedDotManager.observeAggregateFlow(key).collect { setRedDotData(it) }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(defaultSize, widthMeasureSpec),
            resolveSize(defaultSize, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
