/*
 * Builds styled text piece by piece into a SpannableStringBuilder. append and appendSpace start a
 * new piece; setForegroundColor, setFontSize and setBold style the piece appended last. A piece is
 * written into the builder when the next one starts or when create is called, so every setter
 * must follow the append it belongs to. appendSpace adds a blank gap of an exact pixel width,
 * drawn by SpaceSpan over a single placeholder character.
 */
package com.alretia.grab.libcommon.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt

class SpanUtils {

    private val builder = SpannableStringBuilder()

    private var pieceType = TYPE_NONE
    private var text: CharSequence = ""
    private var spaceSize = 0
    @ColorInt
    private var spaceColor = Color.TRANSPARENT

    @ColorInt
    private var foregroundColor: Int? = null
    private var fontSize = -1
    private var fontSizeIsDp = false
    private var isBold = false

    fun append(text: CharSequence): SpanUtils {
        flush()
        pieceType = TYPE_TEXT
        this.text = text
        return this
    }

    /**
     * [size] is in pixels; [color] fills the gap and is transparent by default.
     */
    fun appendSpace(size: Int, @ColorInt color: Int = Color.TRANSPARENT): SpanUtils {
        flush()
        pieceType = TYPE_SPACE
        spaceSize = size
        spaceColor = color
        return this
    }

    fun setForegroundColor(@ColorInt color: Int): SpanUtils {
        foregroundColor = color
        return this
    }

    /**
     * [isSp] true reads [size] as density-independent units, false as pixels.
     */
    fun setFontSize(size: Int, isSp: Boolean = false): SpanUtils {
        fontSize = size
        fontSizeIsDp = isSp
        return this
    }

    fun setBold(): SpanUtils {
        isBold = true
        return this
    }

    fun create(): SpannableStringBuilder {
        flush()
        return builder
    }

    /**
     * Writes the pending piece with its styles, then clears the styles for the next one.
     */
    private fun flush() {
        when (pieceType) {
            TYPE_TEXT -> {
                val start = builder.length
                builder.append(text)
                val end = builder.length
                if (end > start) {
                    foregroundColor?.let {
                        builder.setSpan(ForegroundColorSpan(it), start, end, FLAG)
                    }
                    if (fontSize != -1) {
                        builder.setSpan(AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, FLAG)
                    }
                    if (isBold) {
                        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, FLAG)
                    }
                }
            }

            TYPE_SPACE -> {
                val start = builder.length
                builder.append(SPACE_PLACEHOLDER)
                builder.setSpan(SpaceSpan(spaceSize, spaceColor), start, builder.length, FLAG)
            }
        }
        pieceType = TYPE_NONE
        text = ""
        foregroundColor = null
        fontSize = -1
        fontSizeIsDp = false
        isBold = false
    }

    /**
     * Takes [width] pixels on the line whatever the placeholder's glyph, and paints the area in
     * [color] unless it is transparent.
     */
    private class SpaceSpan(private val width: Int, @ColorInt private val color: Int) : ReplacementSpan() {
        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int = width

        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            if (color == Color.TRANSPARENT) return
            val oldStyle = paint.style
            val oldColor = paint.color
            paint.style = Paint.Style.FILL
            paint.color = color
            canvas.drawRect(x, top.toFloat(), x + width, bottom.toFloat(), paint)
            paint.style = oldStyle
            paint.color = oldColor
        }
    }

    private companion object {
        const val TYPE_NONE = 0
        const val TYPE_TEXT = 1
        const val TYPE_SPACE = 2
        const val SPACE_PLACEHOLDER = "<"
        const val FLAG = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    }
}
