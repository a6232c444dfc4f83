/*
 * Draws a rounded bubble that holds an optional left image next to a title stacked above a
 * description, plus an optional image centred along the bottom of the bounds. updateTitle and
 * updateDesc turn each TextConfig into a TextPaint and then a StaticLayout. The constructor calls
 * them first so the lateinit paints exist before anything measures. getBubbleWidth and
 * getBubbleHeight size the bubble from those layouts and the image configs, and draw,
 * getIntrinsicWidth and getIntrinsicHeight all build on those sizes.
 */
package com.alretia.grab.module.trip.presentation.visual

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue

import androidx.core.graphics.withTranslation

import app.util.dimen.dip2px

import kotlin.math.max

import os.android.LogTrace

import com.alretia.libbase.util.LogUtil

/**
 * Sizes given as constructor defaults go through dip2px. desc defaults to empty content, so it
 * gets no layout and takes no height in the bubble.
 */
@SuppressLint("ResourceType")
class BubbleMarkerDrawable(
    private val context: Context,
    private val bottomImage: ImageConfig?,
    private var title: TextConfig,
    private var desc: TextConfig = TextConfig(""),
    private var leftImage: ImageConfig? = null,
    private val bubblePadding: Int = 8.dip2px(context),
    private val bubbleRadius: Float = 8.dip2px(context).toFloat(),
    private val bubbleColor: Int = Color.parseColor("#ffffff"),
    private val drawablePadding: Float = 4.dip2px(context).toFloat(),
) : Drawable() {
    /**
     * Assigned only through updateTitle, which the init block runs, so it is set before any
     * measurement or setAlpha call reads it.
     */
    private lateinit var titleTextPaint: TextPaint
    /**
     * Null when the title content is empty, which drops it from hasBubble and counts it as zero
     * height.
     */
    private var titleStaticLayout: StaticLayout? = null
    private lateinit var descTextPaint: TextPaint
    private var descStaticLayout: StaticLayout? = null

    private val bubblePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = bubbleColor
    }

    /**
     * invalidate is false because nothing has been drawn yet, so no redraw needs to be requested
     * during construction.
     */
    init {
        updateTitle(title, false)
        updateDesc(desc, false)
    }

    private fun createStaticLayout(
        text: TextConfig,
        textPaint: TextPaint,
    ): StaticLayout? {
        // Empty text gets no layout at all, rather than a zero-width layout.
        if (text.content.isEmpty()) return null
        val maxLine = text.maxLine
        // The layout width is the measured text width capped by maxWidth, so text wraps only when
        // it is wider than that cap.
        val width = text.measureWidth(context, textPaint)
        val b = StaticLayout.Builder.obtain(text.content, 0, text.content.length, textPaint, width)
            .setAlignment(text.alignment)
        // With no maxLine the text keeps every wrapped line and is never ellipsized.
        if (maxLine != null) {
            b.setMaxLines(maxLine)
            b.setEllipsize(text.ellipsize)
        }
        // Leaving out font padding keeps layout heights equal to the text lines, and the bubble
        // height depends on them.
        return b.setIncludePad(false).build()
    }

    private fun createTextPaint(config: TextConfig): TextPaint {
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = config.textColor
        // The size is in sp, so the displayed text follows the user's font scale.
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            config.textSize,
            context.resources.displayMetrics,
        )
        return textPaint
    }

    private fun getBubbleHeight(): Int {
        if (!hasBubble) return 0
        // Example at 16px padding: a 40px left image gives 72, while a 30px title plus a 20px desc
        // gives 82, so the bubble is 82 tall.
        val leftImageH = (leftImage?.measureHeight ?: 0) + bubblePadding * 2
        val leftHeight = bubblePadding * 2 + (titleStaticLayout?.height ?: 0) + (descStaticLayout?.height ?: 0)
        return Math.max(leftImageH, leftHeight)
    }

    private fun getBubbleWidth(): Int {
        val leftContent = (leftImage?.measureWidth ?: 0) + (leftImage?.paddingEnd ?: 0)
        val titleWidth = title.measureWidth(context, titleTextPaint)
        val descWidth = desc.measureWidth(context, descTextPaint)
        // Together with rightWidth this equals padding on both sides, plus the left content, plus
        // the wider of the title and desc widths.
        val leftWidth = bubblePadding * 2 + (leftContent + titleWidth)
        val rightWidth = bubblePadding * 2 + (leftContent + descWidth)
        return max(leftWidth, rightWidth)
    }

    /**
     * Reused on every draw, so no new RectF is allocated per frame.
     */
    private val bubbleRect = RectF()

    override fun draw(canvas: Canvas) {
        // An empty bounds rectangle draws nothing, not even the bottom image.
        if (bounds.width() <= 0 || bounds.height() <= 0) return
        val w = bounds.width()
        if (hasBubble) {
            // The bubble is anchored at the canvas origin, and its size comes from content, not
            // from bounds.
            bubbleRect.set(0f, 0f, getBubbleWidth().toFloat(), getBubbleHeight().toFloat())
            canvas.drawRoundRect(bubbleRect, bubbleRadius, bubbleRadius, bubblePaint)
            val padding = bubblePadding
            val leftContentX = leftImage?.run {
                val w = measureWidth
                val h = measureHeight
                val x = padding
                // Centres the left image vertically within the bubble height.
                val y = ((getBubbleHeight() - h) / 2).toFloat()
                canvas.withTranslation(x.toFloat(), y) {
                    drawable.setBounds(0, 0, w, h)
                    drawable.draw(canvas)
                }
                // Text starts after the image and its paddingEnd, or at plain padding when there
                // is no left image.
                return@run x + w + paddingEnd
            } ?: padding
            val centerHeight = bubbleRect.height().toInt() - (titleStaticLayout?.height ?: 0)
            var currentTop =
                (centerHeight - (descStaticLayout?.height ?: 0) - bubblePadding * 2) / 2 + padding
            titleStaticLayout?.run {
                canvas.withTranslation(x = leftContentX.toFloat(), y = currentTop.toFloat()) {
                    LogTrace.d(TAG, "canvas.width：${canvas.width} title.measureWidth:${title.measureWidth(context, titleTextPaint)}")
                    draw(canvas)
                }
                currentTop += titleStaticLayout?.height ?: 0
            }
            descStaticLayout?.run {
                canvas.withTranslation(x = leftContentX.toFloat(), y = currentTop.toFloat()) {
                    draw(canvas)
                }
            }
        }
        bottomImage?.run {
            val imageWidth = measureWidth
            val imageHeight = measureHeight
            // Centred within the bounds width. For example, w=200 and a 40px image give x=80. The
            // image sits flush with bounds.bottom.
            val x = (w - imageWidth) / 2
            val y = bounds.bottom - imageHeight
            drawable.setBounds(x, y, x + imageWidth, y + imageHeight)
            drawable.draw(canvas)
        }
    }

    /**
     * A bubble exists when there is any text layout or a left image.
     */
    val hasBubble get() = titleStaticLayout != null || descStaticLayout != null || leftImage != null

    val hasIcon get() = bottomImage != null

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        // updateTitle and updateDesc build new paints from textColor, which replace any alpha set here.
        titleTextPaint.alpha = alpha
        descTextPaint.alpha = alpha
        bottomImage?.drawable?.alpha = alpha
        bubblePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        titleTextPaint.colorFilter = colorFilter
        descTextPaint.colorFilter = colorFilter
        bottomImage?.drawable?.colorFilter = colorFilter
        bubblePaint.colorFilter = colorFilter
    }

    override fun getIntrinsicWidth(): Int {
        // The widest of the bottom image and the bubble.
        val w = maxOf(bottomImage?.measureWidth ?: 0, getBubbleWidth())
        LogUtil.d(TAG, "getIntrinsicWidth $w leftImage: ${leftImage != null}")
        return w
    }

    override fun getIntrinsicHeight(): Int {
        val imageHeight = if (!hasIcon) {
            0
        } else {
            (if (hasBubble && hasIcon) drawablePadding.toInt() else 0) + (bottomImage?.measureHeight ?: 0)
        }
        val h = imageHeight + getBubbleHeight()
        LogTrace.d(TAG, "getIntrinsicHeight $h leftImage: ${leftImage != null} height:${leftImage?.measureHeight} bottomImageHeight:$imageHeight")
        return h
    }

    data class TextConfig(
        val content: CharSequence,
        val maxWidth: Int = 130,
        val textSize: Float = 12f,
        val textColor: Int = Color.parseColor("#1a1a1a"),
        val maxLine: Int? = null,
        val ellipsize: TextUtils.TruncateAt = TextUtils.TruncateAt.END,
        val alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
    ) {
        fun measureWidth(context: Context, paint: TextPaint): Int {
            val width = (paint.measureText(content.toString()) + 0.5f).toInt()
            // A maxWidth of zero or less leaves the width uncapped. Example: a 130 cap that
            // becomes 260px against a 300px text gives 260.
            return maxWidth.dip2px(context).takeIf { it > 0 }?.let { minOf(it, width) } ?: width
        }
    }

    data class ImageConfig(
        val drawable: Drawable,
        private val width: Int = 0,
        private val height: Int = 0,
        val paddingEnd: Int = 0,
        val corner: Int = 0,
    ) {
        /**
         * Uses the explicit width, then the drawable's intrinsic width, and otherwise 0. Because
         * it is lazy, the value is computed once and later changes to the drawable's size are
         * ignored.
         */
        val measureWidth: Int by lazy {
            when {
                width > 0 -> width
                drawable.intrinsicWidth > 0 -> drawable.intrinsicWidth
                else -> 0
            }
        }

        val measureHeight: Int by lazy {
            when {
                height > 0 -> height
                drawable.intrinsicHeight > 0 -> drawable.intrinsicHeight
                else -> 0
            }
        }
    }

    fun updateDesc(desc: TextConfig, invalidate: Boolean = true) {
        this.desc = desc
        // The paint is rebuilt before the layout because the layout measures with it.
        descTextPaint = createTextPaint(desc)
        descStaticLayout = createStaticLayout(desc, descTextPaint)
        if (invalidate) invalidateSelf()
    }

    fun updateTitle(title: TextConfig, invalidate: Boolean = true) {
        this.title = title
        titleTextPaint = createTextPaint(title)
        titleStaticLayout = createStaticLayout(title, titleTextPaint)
        if (invalidate) invalidateSelf()
    }

    companion object {
        const val TAG = "BubbleMarkerDrawable"
    }
}
