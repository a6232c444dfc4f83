/*
 * Shows a trip's two points as two lines of text, the pick-up point on top and the drop-off point
 * below, each after a coloured dot, with a dashed line joining the dots. setTexts replaces both
 * lines; a text too wide for the view ends in an ellipsis. A tap on the upper line reports
 * onStartTextClick and a tap on the lower one onEndTextClick.
 */
package com.alretia.grab.module.trip.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.alretia.grab.module.trip.R

class TripPointView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnPointTextClickListener {
        fun onStartTextClick()
        fun onEndTextClick()
    }

    private var startText = ""
    private var endText = ""
    private var listener: OnPointTextClickListener? = null

    private val dotRadius = dp(4f)
    private val dotTextGap = dp(12f)
    /** Space between the two lines of text. */
    private val paragraphGap = dp(16f)
    private val dashVerticalMargin = dp(4f)

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.TWCS_004)
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, resources.displayMetrics)
    }
    private val startDotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.trip_point_start)
    }
    private val endDotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.trip_point_end)
    }
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.trip_point_dash)
        style = Paint.Style.STROKE
        strokeWidth = dp(1f)
        pathEffect = DashPathEffect(floatArrayOf(dp(2f), dp(2f)), 0f)
    }

    /** Height of one line of text. */
    private val lineHeight: Float
        get() = textPaint.fontMetrics.let { it.descent - it.ascent }

    fun setTexts(start: String, end: String) {
        startText = start
        endText = end
        requestLayout()
        invalidate()
    }

    fun setOnPointTextClickListener(listener: OnPointTextClickListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (paddingTop + paddingBottom + lineHeight * 2 + paragraphGap).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dotX = paddingLeft + dotRadius
        val textX = dotX + dotRadius + dotTextGap
        val textWidth = (width - paddingRight - textX).coerceAtLeast(0f)
        val topCenter = paddingTop + lineHeight / 2
        val bottomCenter = topCenter + lineHeight + paragraphGap

        canvas.drawLine(
            dotX, topCenter + dotRadius + dashVerticalMargin,
            dotX, bottomCenter - dotRadius - dashVerticalMargin, dashPaint
        )
        canvas.drawCircle(dotX, topCenter, dotRadius, startDotPaint)
        canvas.drawCircle(dotX, bottomCenter, dotRadius, endDotPaint)
        drawLine(canvas, startText, textX, topCenter, textWidth)
        drawLine(canvas, endText, textX, bottomCenter, textWidth)
    }

    private fun drawLine(canvas: Canvas, text: String, x: Float, centerY: Float, maxWidth: Float) {
        val shown = TextUtils.ellipsize(text, textPaint, maxWidth, TextUtils.TruncateAt.END).toString()
        val metrics = textPaint.fontMetrics
        canvas.drawText(shown, x, centerY - (metrics.ascent + metrics.descent) / 2, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val current = listener ?: return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            // The upper half of the view belongs to the start line, the lower half to the end line.
            if (event.y < height / 2f) current.onStartTextClick() else current.onEndTextClick()
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
