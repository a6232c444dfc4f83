/*
 * Glide target for bitmaps that, when scaleFixedWidth is set, sizes the ImageView's layout params
 * to the bitmap's aspect ratio and then shows a copy scaled to exactly those dimensions.
 * onResourceReady must set the layout params before calling super, because setResource reads
 * lp.width and lp.height.
 */
package app.image

import android.graphics.Bitmap
import android.widget.ImageView
import app.window.WindowUtils
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition

class BitmapImageViewTarget(
    imageView: ImageView,
    private val scaleFixedWidth: Boolean?,
    private val referScreen: Boolean?,
) : ImageViewTarget<Bitmap>(imageView) {

    /**
     * 资源加载好后的回调
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        scaleFixedWidth?.let { isScaleFixedWidth ->
            // 先重置数据
            view.setImageBitmap(null)
            view.refreshDrawableState()

            val lp = view.layoutParams
            // 资源图片长宽比
            val scale = resource.width.toFloat() / resource.height.toFloat()
            if (isScaleFixedWidth) {
                // 固定宽度，根据资源图片比例重新设置图片高度
                lp.width = if (referScreen == true) WindowUtils.getWindowWidth() else view.measuredWidth
                // For example, a 400x300 bitmap gives a scale of 1.333, so a width of 800 px gives
                // a height of 600.
                lp.height = (lp.width / scale).toInt()
            } else {
                // 固定高度，根据资源图片比例重新设置图片宽度
                lp.height = if (referScreen == true) WindowUtils.getWindowHeight() else view.measuredHeight
                lp.width = (lp.height * scale).toInt()
            }
            view.layoutParams = lp
        }

        super.onResourceReady(resource, transition)
    }

    override fun setResource(resource: Bitmap?) {
        if (scaleFixedWidth == null || resource == null) {
            view.setImageBitmap(resource)
        } else {
            val lp = view.layoutParams
            // Scales to the layout params just written in onResourceReady, with filtering on; when
            // scaleFixedWidth is null, the bitmap is shown unscaled instead.
            val scaleBitmap = Bitmap.createScaledBitmap(resource, lp.width, lp.height, true)
            view.setImageBitmap(scaleBitmap)
        }
    }
}
