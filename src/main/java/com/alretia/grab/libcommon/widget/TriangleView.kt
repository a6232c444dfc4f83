/*
 * A small solid triangle (attributes triangle_color and triangle_gravity: the side its tip points
 * to), e.g. the arrow of a tip bubble.
 */
package com.alretia.grab.libcommon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.pridatro.lib.common.R

class TriangleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gravity: Int
    private val path = Path()

    init {
        // The attributes are read once, in the constructor. The colour defaults to opaque black
        // and the gravity to 0, and the TypedArray is recycled as soon as they are read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TriangleView)
        paint.color = a.getColor(R.styleable.TriangleView_triangle_color, 0xFF000000.toInt())
        gravity = a.getInt(R.styleable.TriangleView_triangle_gravity, 0)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // path is a field reused on every draw, so it is reset first; otherwise each draw would
        // add another triangle to it.
        path.reset()
        // Gravity 0 puts the tip at the top centre, 1 at the bottom centre and 2 at the left
        // middle; any other value points it right. For example, a 20×10 view with gravity 0 fills
        // (10,0), (20,10), (0,10).
        when (gravity) {
            0 -> { path.moveTo(w / 2, 0f); path.lineTo(w, h); path.lineTo(0f, h) }
            1 -> { path.moveTo(0f, 0f); path.lineTo(w, 0f); path.lineTo(w / 2, h) }
            2 -> { path.moveTo(0f, h / 2); path.lineTo(w, 0f); path.lineTo(w, h) }
            else -> { path.moveTo(0f, 0f); path.lineTo(w, h / 2); path.lineTo(0f, h) }
        }
        path.close()
        canvas.drawPath(path, paint)
    }
}
