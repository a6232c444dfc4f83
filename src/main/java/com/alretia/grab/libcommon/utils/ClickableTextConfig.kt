/*
 * Describes one clickable stretch of text: the text to match, its color resource, an optional size
 * in sp, boldness, underlining and the click callback.
 */
package com.alretia.grab.libcommon.utils

import androidx.annotation.ColorRes

data class ClickableTextConfig(
    val targetText: String,           // 可点击文字
    @ColorRes val textColorRes: Int,  // 颜色
    val textSizeSp: Int? = null,      // 字号(sp)
    val isBold: Boolean = false,      // 是否加粗
    val underline: Boolean = false,   // 是否下划线
    val onClick: () -> Unit           // 点击事件
)
