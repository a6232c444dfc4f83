/*
 * Draws a bitmap clipped to a rounded rectangle and scaled to fill its bounds, centre-cropped. The
 * bitmap is bound to the paint as a clamped shader. Each bounds change refreshes the draw
 * rectangle and recomputes the shader matrix. So draw only has to fill a rounded rectangle with
 * that shader.
 */
package com.alretia.grab.module.trip.presentation.visual

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class RoundedBitmapDrawable(
    private val bitmap: Bitmap,
    private val cornerRadius: Float,
    private val width: Int,
    private val height: Int
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    private val rectF = RectF()

    init {
        paint.shader = shader
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // 更新绘制区域
        rectF.set(bounds)
        updateShaderMatrix(bounds)
    }

    private fun updateShaderMatrix(bounds: Rect) {
        val matrix = Matrix()
        val srcWidth = bitmap.width.toFloat()
        val srcHeight = bitmap.height.toFloat()
        val dstWidth = bounds.width().toFloat()
        val dstHeight = bounds.height().toFloat()

        // 逻辑：CenterCrop (填充并居中裁剪)
        val scale: Float
        val dx: Float
        val dy: Float

        // Compares aspect ratios by cross-multiplying, which avoids division. Example: a 200x100
        // bitmap in 100x100 bounds gives 200*100 > 100*100, so scale = 1 and dx = (100-200)*0.5 =
        // -50, cropping 50 px from each side.
        if (srcWidth * dstHeight > dstWidth * srcHeight) {
            // 图片比目标更宽，按高度缩放，左右裁剪
            scale = dstHeight / srcHeight
            dx = (dstWidth - srcWidth * scale) * 0.5f
            dy = 0f
        } else {
            // 图片比目标更高，按宽度缩放，上下裁剪
            scale = dstWidth / srcWidth
            dx = 0f
            dy = (dstHeight - srcHeight * scale) * 0.5f
        }

        matrix.setScale(scale, scale)
        // The bounds' origin is added because the shader maps in canvas coordinates, not
        // coordinates relative to the bounds.
        matrix.postTranslate(dx + bounds.left, dy + bounds.top)
        shader.setLocalMatrix(matrix)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
    }

    /**
     * Intrinsic size comes from the constructor arguments rather than the bitmap, so the reported
     * size does not depend on the image.
     */
    override fun getIntrinsicWidth(): Int = width
    override fun getIntrinsicHeight(): Int = height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
