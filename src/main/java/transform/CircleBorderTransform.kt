/*
 * Glide transformation that crops an image to a centred circle and rings it with a border of the
 * given width and colour, drawn inside the circle's edge. Used by ImageView.loadCircleBorder.
 */
package transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Both fields feed the disk cache key, equals and hashCode, so two instances with the same width
 * and colour share cached results.
 */
class CircleBorderTransform(private val borderWidth: Float, private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        // A zero or negative width skips the ring and returns the plain circle crop.
        if (borderWidth <= 0f) return circle
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
        }
        // The shorter side bounds the circle, so the ring fits even when the bitmap is not square.
        val size = minOf(circle.width, circle.height)
        // A stroke straddles its path, so the radius is pulled in by half the width. On a 100 px
        // bitmap with width 4 the radius is 48 and the ring covers 46 to 50, ending at the edge.
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, (size - borderWidth) / 2f, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Charsets.UTF_8))
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array())
    }

    override fun equals(other: Any?): Boolean =
        other is CircleBorderTransform && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = ID.hashCode() * 31 + borderWidth.hashCode() * 17 + borderColor

    private companion object {
        const val ID = "transform.CircleBorderTransform"
    }
}
