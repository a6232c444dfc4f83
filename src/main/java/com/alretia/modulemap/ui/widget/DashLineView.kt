/*
 * Draws a vertical dashed line down the horizontal centre of the view, with rounded caps. Whenever
 * the size changes, the dash end points are rebuilt into one flat coordinate array. onDraw hands
 * that array to a single drawLines call, so nothing is drawn before the first size change.
 */
package com.alretia.modulemap.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt

class DashLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dashColor = 0x8000B14F.toInt()
    private val dashWidth = dp2px(2f)
    private val dashSegmentLength = dp2px(4f)
    private val dashGapLength = dp2px(4f)

    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dashColor
        strokeWidth = dashWidth
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    private var dashCoords = floatArrayOf()

    /**
     * Fills dashCoords with one x0,y0,x1,y1 group per dash, stepping down by segment plus gap. At
     * density 2 each length is 8.5px, so a 100px tall view estimates 7 segments. The loop still
     * breaks after six dashes, which start at 0, 17, 34, 51, 68 and 85. A dash that would run past
     * h is cut at h.
     */
    private fun calculateDashCoords() {
        val h = height.toFloat()
        val x = (width / 2).toFloat()
        // 粗略计算最大可能需要的段数
        val estimatedSegments = (h / (dashSegmentLength + dashGapLength)).roundToInt() + 1
        val list = ArrayList<Float>()

        var startY = 0f
        for (i in 0 until estimatedSegments) {
            val endY = if (startY + dashSegmentLength > h) h else startY + dashSegmentLength
            list.add(x); list.add(startY)
            list.add(x); list.add(endY)
            startY = endY + dashGapLength
            if (startY > h) break
        }
        dashCoords = list.toFloatArray()
    }

    /**
     * Adds 0.5 after scaling but keeps the result a Float, so 2dp at density 2 gives 4.5px.
     */
    private fun dp2px(dp: Float): Float = dp * resources.displayMetrics.density + 0.5f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dashCoords.isNotEmpty()) {
            canvas.drawLines(dashCoords, dashPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculateDashCoords()
    }

    /**
     * Only the paint changes, and the coordinates stay as they are, so invalidate alone is enough
     * to redraw in the new colour.
     */
    fun setDashColor(color: Int) {
        dashPaint.color = color
        invalidate()
    }
}
