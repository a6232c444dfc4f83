/*
 * Converts between dp, sp and pixels using the context's display density, with Int extensions
 * forwarding to the Float versions.
 */
package app.util.dimen

import android.content.Context

/**
 * Adding 0.5 before toInt rounds positive values to the nearest integer: 10 dp at density 2.625
 * gives 26.25 + 0.5, which truncates to 26.
 */
fun dip2px(dp: Float, context: Context) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
 */
fun px2dip(pxValue: Float, context: Context) = (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * sp conversions use scaledDensity, which also reflects the user's font scaling.
 */
fun px2sp(pxValue: Float, context: Context) = (pxValue / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

fun sp2px(spValue: Float, context: Context) = (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

///////////////////////////////////////////////////////////////////////////
// 整形扩展
///////////////////////////////////////////////////////////////////////////

/**
 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
fun Int.dip2px(context: Context) = dip2px(this.toFloat(), context)

/**
 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
 */
fun Int.px2dip(context: Context) = px2dip(this.toFloat(), context)

fun Int.px2sp(context: Context) = px2sp(this.toFloat(), context)

fun Int.sp2px(context: Context) = sp2px(this.toFloat(), context)
