/*
 * The update dialog's confirm button: a rounded button whose background fills from the left with
 * the download progress (state 1) or is filled whole (state 0), with currentText drawn on top.
 * Only the members VersionUpdateDialog sets are here.
 */
package com.quatenex.update

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DownloadProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var maxProgress = 100
    var minProgress = 0
    var showBorder = false
    var progressColor = 0
    var progressBgColor = 0
    var textCoverColor = 0

    /** 0: idle (filled whole), 1: downloading (filled up to progress). */
    var state = 0
        set(value) { field = value; invalidate() }

    var progress = 0
        set(value) { field = value.coerceIn(minProgress, maxProgress); invalidate() }

    var currentText: CharSequence?
        get() = text
        set(value) { text = value }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = progressBgColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        val fill = if (state == 1) (progress - minProgress).toFloat() / (maxProgress - minProgress).coerceAtLeast(1) else 1f
        rect.right = width * fill
        paint.color = progressColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        super.onDraw(canvas)
    }
}
