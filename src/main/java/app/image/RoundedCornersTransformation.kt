/*
 * Glide bitmap transformation that rounds each corner of the loaded bitmap with its own radius,
 * drawing through TransformationUtils.roundedCorners with pooled bitmaps.
 */
package app.image

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

// 图片圆角转换器,使用 TransformationUtils.roundedCorners 按每个角设置半径
class RoundedCornersTransformation(
    private val topLeft: Float = 0f,
    private val topRight: Float = 0f,
    private val bottomRight: Float = 0f,
    private val bottomLeft: Float = 0f,
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // outWidth and outHeight are not used; the radii are applied to the bitmap at its current
        // size.
        return TransformationUtils.roundedCorners(
            pool,
            toTransform,
            topLeft,
            topRight,
            bottomRight,
            bottomLeft,
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransformation &&
            topLeft == other.topLeft &&
            topRight == other.topRight &&
            bottomRight == other.bottomRight &&
            bottomLeft == other.bottomLeft
    }

    override fun hashCode(): Int {
        var result = -872430509
        result = 31 * result + topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        return result
    }

    /**
     * The fixed ID bytes and the four radii go into the disk cache key, in line with equals and
     * hashCode, which also compare the radii.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        val radiiData = ByteBuffer.allocate(16)
            .putFloat(topLeft)
            .putFloat(topRight)
            .putFloat(bottomRight)
            .putFloat(bottomLeft)
            .array()
        messageDigest.update(radiiData)
    }

    companion object {
        private const val VERSION = 1
        private const val ID = "com.laugh.face.image.loader.core.$VERSION"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
