/*
 * Builds GradientDrawable backgrounds in code: fill colour or gradient colours with an
 * orientation, a solid or dashed stroke, the shape kind, and per-corner radii. Corners are
 * indexed 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; any other index (the callers
 * use 255) sets all four. Each build returns a new drawable.
 */
package com.alretia.grab.libcommon.utils

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

class ShapeBuilder {
    private var shape = GradientDrawable.RECTANGLE
    @ColorInt
    private var color: Int? = null
    private var gradientColors: IntArray? = null
    private var orientation = GradientDrawable.Orientation.TOP_BOTTOM
    private var strokeWidth = 0
    @ColorInt
    private var strokeColor = 0
    private var dashWidth = 0f
    private var dashGap = 0f
    private val radii = FloatArray(4)

    /** [shape] is a GradientDrawable shape: RECTANGLE 0, OVAL 1, LINE 2, RING 3. */
    fun setShape(shape: Int) = apply { this.shape = shape }

    fun setColor(@ColorInt color: Int) = apply { this.color = color }

    fun setGradientColors(colors: IntArray) = apply { this.gradientColors = colors }

    fun setOrientation(orientation: GradientDrawable.Orientation) = apply {
        this.orientation = orientation
    }

    fun setStroke(width: Int, @ColorInt color: Int) = apply {
        strokeWidth = width
        strokeColor = color
        dashWidth = 0f
        dashGap = 0f
    }

    fun setDashStroke(width: Int, @ColorInt color: Int, dashWidth: Float, dashGap: Float) = apply {
        strokeWidth = width
        strokeColor = color
        this.dashWidth = dashWidth
        this.dashGap = dashGap
    }

    fun setCornerRadius(corner: Int = ALL_CORNERS, radius: Float) = apply {
        if (corner in 0..3) radii[corner] = radius else radii.fill(radius)
    }

    fun build(): GradientDrawable = GradientDrawable().apply {
        shape = this@ShapeBuilder.shape
        val colors = gradientColors
        if (colors != null) {
            orientation = this@ShapeBuilder.orientation
            // A single colour is drawn as a flat fill; GradientDrawable wants at least two.
            if (colors.size == 1) setColor(colors[0]) else this.colors = colors
        } else {
            this@ShapeBuilder.color?.let { setColor(it) }
        }
        if (strokeWidth > 0) setStroke(strokeWidth, strokeColor, dashWidth, dashGap)
        // GradientDrawable takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        cornerRadii = floatArrayOf(
            radii[0], radii[0], radii[1], radii[1],
            radii[2], radii[2], radii[3], radii[3]
        )
    }

    companion object {
        const val ALL_CORNERS = 255
    }
}
