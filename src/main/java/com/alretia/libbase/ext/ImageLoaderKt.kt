/*
 * Loads images into an ImageView through Glide, from URLs, Uris or drawable resources, with
 * optional circle, rounded-corner, circle-border or GIF handling. Every function first checks
 * isActivityDestroyed on the view's context and returns without starting a request when it reports
 * true. It then builds one Glide chain bound to that context and ends it with into on the view or
 * on a custom target. Functions that take placeholderRes use the same resource for both the
 * placeholder and the error image.
 */
package com.alretia.libbase.ext

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import transform.CircleBorderTransform

fun ImageView.load(url: String?, placeholderRes: Int = 0) {
    if (this.context.isActivityDestroyed()) return
    Glide.with(this.context)
        .load(url)
        .placeholder(placeholderRes)
        .error(placeholderRes)
        .into(this)
}

/**
 * 加载资源图片并绘制圆形边框
 * @param resId 资源ID
 * @param borderWidth 边框宽度
 * @param borderColor 边框颜色
 */
fun ImageView.loadCircleBorder(@DrawableRes resId: Int, borderWidth: Float, borderColor: Int) {
    if (this.context.isActivityDestroyed()) return
    Glide.with(this.context)
        .load(resId)
        .transform(CircleBorderTransform(borderWidth, borderColor))
        .into(this)
}

/**
 * 加载资源图片
 * @param resId 资源ID
 * @param placeholderRes 占位图/错误图资源ID
 */
fun ImageView.load(@DrawableRes resId: Int, placeholderRes: Int = 0) {
    if (this.context.isActivityDestroyed()) return
    Glide.with(this.context).load(resId).placeholder(placeholderRes).error(placeholderRes).into(this)
}

fun ImageView.loadGif(@DrawableRes resId: Int) {
    if (this.context.isActivityDestroyed()) return
    Glide.with(this.context).asGif().load(resId).into(this)
}

/**
 * 加载网络圆形图片（适用于头像）
 * @param url 网络图片地址
 * @param placeholderRes 占位图/错误图资源ID
 */
fun ImageView.loadCircle(
    url: String?,
    placeholderRes: Int = 0
) {
    if (this.context.isActivityDestroyed()) return
    val requestOptions = RequestOptions.circleCropTransform()
    Glide.with(this.context)
        .load(url)
        .placeholder(placeholderRes) // 占位图
        .error(placeholderRes)       // 加载失败图
        .apply(requestOptions)       // 应用圆形裁剪配置
        .into(this)
}

fun ImageView.loadRound(url: String?, radius: Int = 10) {
    if (this.context.isActivityDestroyed()) return
    Glide.with(this.context)
        .load(url)
        .centerCrop()
        .transform(CenterCrop(), RoundedCorners(radius))
        .into(this)
}

/**
 * Unlike the String overload, this one applies no centerCrop, so the rounded-corners transform is
 * the only one set.
 */
fun ImageView.loadRound(url: Uri?, radius: Int = 10) {
    if (this.context.isActivityDestroyed()) return
    Glide.with(this.context)
        .load(url)
        .transform(RoundedCorners(radius))
        .into(this)
}

fun ImageView.load(url: Uri?) {
    if (this.context.isActivityDestroyed()) return
    Glide.with(this.context)
        .load(url)
        .into(this)
}

fun ImageView.loadFitWidthImage(@DrawableRes resId: Int){
    if (this.context.isActivityDestroyed()) return
    // Inside the anonymous target, this means the CustomTarget, so the view is captured here.
    // layoutParams and context in the callback still resolve to the outer ImageView.
    val thisImgView = this
    Glide.with(context)
        .asDrawable()
        .load(resId)
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                // 1. 获取图片原始宽高
                val imageWidth = resource.intrinsicWidth
                val imageHeight = resource.intrinsicHeight

                // 2. 设置 ImageView 宽度为屏幕宽，高度按比例缩放
                val params = layoutParams
                params.width = context.resources.displayMetrics.widthPixels
                // Height keeps the image's aspect ratio against the screen width: a 750 by 1500
                // image on a 1080-pixel-wide screen gets 1080 / 750 * 1500 = 2160.
                params.height =
                    (params.width.toFloat() / imageWidth * imageHeight).toInt()
                // Reassigning layoutParams makes the view apply the new size; changing the params
                // fields alone would not trigger a relayout.
                layoutParams = params

                // 3. 设置图片
                thisImgView.setImageDrawable(resource)
            }

            // When Glide clears the load, the view must stop showing the drawable it was given.
            override fun onLoadCleared(placeholder: Drawable?) {
                thisImgView.setImageDrawable(placeholder)
            }
        })
}
