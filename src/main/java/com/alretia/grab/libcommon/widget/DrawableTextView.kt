/*
 * Draws up to four drawables around a centered text block, one on each side, sizing each from
 * explicit widths and heights rather than intrinsic bounds. The constructor reads drawables and
 * sizes from XML into three parallel arrays indexed left, top, right, bottom, and setDrawable and
 * setDrawables overwrite the same slots and request a redraw. On each draw, onDraw first shifts
 * the canvas so that text and drawables stay centered as one group. It then lets the base view
 * draw the text and places each present drawable beside the text's measured extent, using
 * compoundDrawablePadding as the gap.
 */
package com.alretia.grab.libcommon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.pridatro.lib.common.R
import kotlin.jvm.JvmOverloads

/**
 * 文字中心点不变，在文字四个方向加上drawable，可设置Drawable的上下左右
 */
class DrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
):AppCompatTextView(context,attrs,defStyleAttr) {

    /**
     * Marks Int parameters meant to be one of the side indices 0 to 3; it is kept only in source.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class DrawGravity

    /**
     * Side indices shared by the drawables, widths and heights arrays, and matching the order of
     * the styleable id arrays in init.
     */
    companion object {
        private const val LEFT = 0
        private const val TOP = 1
        private const val RIGHT = 2
        private const val BOTTOM = 3
    }

    /**
     * A null entry means no drawable on that side; widths and heights hold pixel sizes for the
     * same index and become the drawable's bounds.
     */
    private val drawables:Array<Drawable?> = arrayOfNulls(4)

    private val widths:IntArray = IntArray(4)

    private val heights:IntArray = IntArray(4)

    init {
        // Set after the base constructor has applied XML attributes, so it replaces any gravity
        // given in layout; translateText relies on the text starting centered.
        gravity = Gravity.CENTER
        val array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)

        val drawableResIds = intArrayOf(
            R.styleable.DrawableTextView_leftDrawable,
            R.styleable.DrawableTextView_topDrawable,
            R.styleable.DrawableTextView_rightDrawable,
            R.styleable.DrawableTextView_bottomDrawable
        )

        val widthResIds = intArrayOf(
            R.styleable.DrawableTextView_leftDrawableWidth,
            R.styleable.DrawableTextView_topDrawableWidth,
            R.styleable.DrawableTextView_rightDrawableWidth,
            R.styleable.DrawableTextView_bottomDrawableWidth
        )

        val heightResIds = intArrayOf(
            R.styleable.DrawableTextView_leftDrawableHeight,
            R.styleable.DrawableTextView_topDrawableHeight,
            R.styleable.DrawableTextView_rightDrawableHeight,
            R.styleable.DrawableTextView_bottomDrawableHeight
        )

        // Missing size attributes default to 0, which gives that drawable empty bounds.
        for (i in 0..3) {
            drawables[i] = array.getDrawable(drawableResIds[i])
            widths[i] = array.getDimensionPixelSize(widthResIds[i], 0)
            heights[i] = array.getDimensionPixelSize(heightResIds[i], 0)
        }
        array.recycle()
    }


    private fun drawLeft(canvas: Canvas, centerX:Float, centerY:Float, halfTextWidth:Float, drawableGap:Int) {

        val drawable = drawables[LEFT]

        if (drawable != null) {
            val intrinsicWidth = widths[LEFT]

            // The right edge lands drawableGap left of the text's left edge, and the drawable is
            // vertically centered on centerY.
            val startX = (centerX - drawableGap - halfTextWidth - intrinsicWidth).toInt()
            val startY = (centerY - heights[LEFT] / 2.0f).toInt()

            drawable.setBounds(
                startX,
                startY,
                startX + intrinsicWidth,
                startY + heights[LEFT]
            )

            canvas.save()
            drawable.draw(canvas)
            canvas.restore()
        }
    }
    private fun drawTop(canvas: Canvas, centerX: Float, centerY: Float, halfTextHeight: Float, drawableGap: Int) {
        val drawable = drawables[TOP]
        if (drawable != null) {
            val intrinsicWidth = widths[TOP]
            val startX = (centerX - intrinsicWidth / 2.0f).toInt()
            // startY is the bottom edge, drawableGap above the text's top; the drawable extends
            // heights[TOP] upward from it.
            val startY = (centerY - halfTextHeight - drawableGap).toInt()
            drawable.setBounds(
                startX,
                startY - heights[TOP],
                startX + intrinsicWidth,
                startY
            )
            canvas.save()
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    private fun drawRight(canvas: Canvas, centerX: Float, centerY:Float, halfTextWidth: Float, drawableGap: Int) {
        val drawable = drawables[RIGHT]
        if (drawable != null) {
            // The left edge starts drawableGap right of the text's right edge.
            val startX = (centerX + halfTextWidth + drawableGap).toInt()
            val startY = (centerY - heights[RIGHT] / 2.0f).toInt()
            drawable.setBounds(
                startX,
                startY,
                startX + widths[RIGHT],
                startY + heights[RIGHT]
            )
            canvas.save()
            drawable.draw(canvas)
            canvas.restore()
        }
    }
    private fun drawBottom(canvas: Canvas, centerX: Float, centerY:Float, halfTextHeight: Float, drawableGap: Int) {

        val drawable = drawables[BOTTOM]

        if (drawable != null) {
            val intrinsicWidth = widths[BOTTOM]
            val startX = (centerX - intrinsicWidth / 2.0f).toInt()
            val startY = (centerY + halfTextHeight + drawableGap).toInt()
            drawable.setBounds(
                startX,
                startY,
                startX + intrinsicWidth,
                startY + heights[BOTTOM]
            )
            canvas.save()
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    private fun translateText(canvas: Canvas, drawableGap: Int) {

        // With both sides present, the text shifts by half the width difference, so left 20 and
        // right 30 give -5 and the gaps cancel. With one side present, the text moves away from it
        // by half of width plus gap: left 20 with gap 10 gives 15, which centers the 20+10+text
        // block.
        val offsetX:Int = if (drawables[LEFT] != null && drawables[RIGHT] != null) {
            (widths[LEFT] - widths[RIGHT]) / 2
        } else {
            if (drawables[LEFT] != null) {
                (widths[LEFT] + drawableGap) / 2
            } else if (drawables[RIGHT] != null) {
                -(widths[RIGHT] + drawableGap) / 2
            } else {
                // 左右都没时没必要测了
                0
            }
        }

        // Same rule vertically with heights; a lone top drawable pushes the text down.
        val offsetY:Int = if (drawables[TOP] != null && drawables[BOTTOM] != null) {
            (heights[TOP] - heights[BOTTOM]) / 2
        } else {
            if (drawables[TOP] != null) {
                (heights[TOP] + drawableGap) / 2
            } else if (drawables[BOTTOM] != null) {
                -(heights[BOTTOM] + drawableGap) / 2
            } else {
                0
            }
        }
        // The translation is never undone, so drawables drawn later in onDraw move by the same
        // offset and stay next to the shifted text.
        canvas.translate(offsetX.toFloat(), offsetY.toFloat())
    }

    public override fun onDraw(canvas: Canvas) {

        val drawableGap = compoundDrawablePadding

        // 文字居中
        translateText(canvas, drawableGap)

        // Must run after translateText so the text is drawn at the shifted position.
        super.onDraw(canvas)

        // Center of the content area, in coordinates before the translation.
        val centerX = (paddingLeft + width - paddingRight) / 2.0f

        val centerY = (paddingTop + height - paddingBottom) / 2.0f

        // Empty text falls back to the hint, and a null hint to an empty string, so the measured
        // width follows what the view shows.
        val text: CharSequence = (if (this.text != null && this.text.isNotEmpty()) {
            this.text
        } else {
            hint
        }) ?: ""

        val width = paint.measureText(text.toString())

        val fontMetrics = paint.fontMetrics

        // Half of one line's height, from ascent to descent of the current paint.
        val halfTextHeight = (fontMetrics.descent - fontMetrics.ascent) / 2f

        val halfTextWidth = width / 2f

        drawLeft(canvas, centerX, centerY, halfTextWidth, drawableGap)
        drawRight(canvas, centerX, centerY, halfTextWidth, drawableGap)
        drawTop(canvas, centerX, centerY,halfTextHeight, drawableGap)
        drawBottom(canvas, centerX, centerY,halfTextHeight, drawableGap)

    }

    /**
     * gravity must be 0 to 3 or the array access throws; postInvalidate allows calls from off the
     * UI thread.
     */
    fun setDrawable(@DrawGravity gravity: Int, drawable: Drawable?, width: Int, height: Int) {
        this.drawables[gravity] = drawable
        this.widths[gravity] = width
        this.heights[gravity] = height
        postInvalidate()
    }

    fun setDrawables(newDrawables: Array<Drawable>, newWidths: IntArray, newHeights: IntArray) {
        // Arrays shorter than four leave everything unchanged, and longer arrays contribute only
        // their first four entries.
        if (newDrawables.size >= 4 && newWidths.size >= 4 && newHeights.size >= 4) {
            for (i in 0 until 4) {
                this.drawables[i] = newDrawables[i]
                this.widths[i] = newWidths[i]
                this.heights[i] = newHeights[i]
            }
            postInvalidate()
        }
    }

}
