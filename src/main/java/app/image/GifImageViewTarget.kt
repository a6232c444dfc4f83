/*
 * Glide target for GIFs that, when scaleFixedWidth is set, resizes the ImageView's layout params
 * to the GIF's aspect ratio before the drawable is shown, then starts its animation.
 * onResourceReady adjusts the size and then hands off to ImageViewTarget, which in turn calls
 * setResource.
 */
package app.image

import android.widget.ImageView
import app.window.WindowUtils
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition

class GifImageViewTarget(
    imageView: ImageView,
    private val scaleFixedWidth: Boolean?,
    private val referScreen: Boolean?,
) : ImageViewTarget<GifDrawable>(imageView) {

    /**
     * 资源加载好后的回调
     */
    override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
        scaleFixedWidth?.let { isScaleFixedWidth ->
            // 先重置数据
            view.setImageBitmap(null)
            view.refreshDrawableState()

            val lp = view.layoutParams
            // 资源图片长宽比
            val scale = resource.intrinsicWidth.toFloat() / resource.intrinsicHeight.toFloat()
            if (isScaleFixedWidth) {
                // 固定宽度，根据资源图片比例重新设置图片高度
                lp.width = if (referScreen == true) WindowUtils.getWindowWidth() else view.measuredWidth
                // With a scale of 2.0 and a width of 600 px, the height becomes 300.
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

    override fun setResource(resource: GifDrawable?) {
        if (scaleFixedWidth == null || resource == null) {
            view.setImageDrawable(resource)
        } else {
            view.setImageDrawable(resource)
            // The animation is started only when scaleFixedWidth is non-null.
            resource.start()
        }
    }
}
