/*
 * Implements a vertical slider: a thumb is dragged along a dashed track, and the height of a solid
 * bar marks the filled part. After the first layout, a posted call records the thumb and track
 * heights, centres the solid bar on the track and draws the stored progress; until then setProgress
 * only records the value. Dragging
 * the thumb turns the touch position into a progress from 0 to 1, resizes the bar, moves the thumb
 * and reports the value to onProgressChangeListener. setProgress redraws without reporting.
 */
package com.alretia.modulemap.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alretia.modulemap.R
import kotlin.math.max
import kotlin.math.min

class VerticalProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var progress = 0f

    private var thumbHeight = 0
    private var progressBarHeight = 0
    private var progressBarCenterX = 0f
    /**
     * Set when the thumb is pressed and cleared on up or cancel. Move events are ignored while it
     * is false.
     */
    var isDragging = false

    private lateinit var dashBg: DashLineView
    private lateinit var solidProgress: View
    private lateinit var thumbIcon: ImageView

    public var onProgressChangeListener: ((Float) -> Unit)? = null

    init {
        View.inflate(context, R.layout.layout_vertical_progress, this)
        dashBg = findViewById(R.id.v_progress_dash_bg)
        solidProgress = findViewById(R.id.v_progress_solid)
        thumbIcon = findViewById(R.id.iv_thumb_icon)

        thumbIcon.post { centerSolidProgress(this) }

        setTouchListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener() {
        thumbIcon.setOnTouchListener { v, event -> handleThumbTouch(this, v, event) }
    }

    /**
     * The solid bar's height is the track height times progress, and the thumb's top sits half a
     * thumb above that end, clamped to 0. With a 200px track, a 40px thumb and progress 0.5, the
     * bar is 100px and the thumb top is at 80. At progress 0 the raw value -20 becomes 0.
     */
    private fun updateProgressUI(progress: Float) {
        val solidHeight = (progressBarHeight * progress).toInt()
        solidProgress.layoutParams.height = solidHeight
        solidProgress.requestLayout()

        var thumbTopY = solidHeight - (thumbHeight / 2)
        if (thumbTopY < 0) {
            thumbTopY = 0
        }
        thumbIcon.y = thumbTopY.toFloat()
    }

    /**
     * 设置进度
     */
    public fun setProgress(progress: Float) {
        // The equality test uses the unclamped argument, and the value is clamped to 0..1 only
        // before drawing. Calls made before the posted measurement sets progressBarHeight are
        // stored and drawn once the measurement runs.
        if (this.progress == progress) return
        this.progress = max(0f, min(progress, 1f))
        if (progressBarHeight == 0) return
        updateProgressUI(this.progress)
    }

    companion object{

        /**
         * Runs from the post in init, once the children have sizes. It is the only place
         * thumbHeight, progressBarHeight and progressBarCenterX are set. It moves the solid bar so
         * its centre lines up with the centre of the dash track.
         */
        private fun centerSolidProgress(progress: VerticalProgressBar) {
            progress.thumbHeight = progress.thumbIcon.height
            progress.progressBarHeight = progress.dashBg.height
            val dashBgStartX = progress.dashBg.x
            val dashBgCenterX = dashBgStartX + progress.dashBg.width / 2
            progress.progressBarCenterX = dashBgCenterX

            progress.solidProgress.x =
                progress.progressBarCenterX - progress.solidProgress.width / 2
            progress.updateProgressUI(progress.progress)
        }

        /**
         * Returning true on down is what lets the thumb receive the moves that follow. On each
         * move, the screen top of this view and the top of the track are subtracted from the raw touch Y, half a
         * thumb is taken off, and the result is divided by the distance the thumb can travel. With
         * a 200px track, a 40px thumb and a touchY of 120, finalY is 100 and progress is 100 / 160
         * = 0.625. Points past either end clamp to 0 or 1.
         */
        private fun handleThumbTouch(progress: VerticalProgressBar, v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    progress.isDragging = true
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    if (!progress.isDragging || progress.progressBarHeight <= 0) {
                        return false
                    }

                    val location = IntArray(2)
                    progress.getLocationOnScreen(location)
                    val touchY =
                        event.rawY - (location[1] + progress.dashBg.top)
                    val finalY =
                        touchY - progress.thumbHeight / 2
                    val totalMove = (progress.progressBarHeight - progress.thumbHeight).toFloat()

                    // 计算并限制在 0~1
                    progress.progress = min(max(finalY, 0f), totalMove) / totalMove
                    progress.updateProgressUI(progress.progress)

                    progress.onProgressChangeListener?.invoke(progress.progress)

                    return true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    progress.isDragging = false
                    return true
                }
            }
            return false
        }

    }
}
