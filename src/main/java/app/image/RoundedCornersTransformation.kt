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
        return other is RoundedCornersTransformation
    }

    override fun hashCode(): Int {
        return -872430509
    }

    /**
     * Only the fixed ID bytes go into the disk cache key, in line with equals and hashCode, which
     * also treat every instance as the same.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    companion object {
        private const val VERSION = 1
        private const val ID = "com.laugh.face.image.loader.core.$VERSION"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
