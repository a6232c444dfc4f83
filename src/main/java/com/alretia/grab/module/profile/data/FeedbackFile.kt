/*
 * Parcelable record of one feedback attachment, which derives a stable local relative path from
 * its URL's MD5 hash.
 */
package com.alretia.grab.module.profile.data

import android.os.Parcelable

import java.io.File
import java.security.MessageDigest

import kotlinx.parcelize.Parcelize

@Parcelize
data class FeedbackFile(
    val fileType: String = "",
    val fileUrl: String = ""
):Parcelable{
    fun generateFileName(): String {
        val md5 = MessageDigest.getInstance("MD5")
        // Each digest byte is written as two lowercase hex digits, so a 0x0a byte becomes "0a" and
        // the name is always 32 characters.
        val hash = md5.digest(fileUrl.toByteArray()).joinToString("") {
            "%02x".format(it)
        }
        // 根据媒体类型生成完整文件名
        return when (fileType) {
            "VIDEO" -> "feedbackMedia${File.separator}$hash.mp4"  // 视频文件使用 .mp4 后缀
            else -> "feedbackMedia${File.separator}$hash.jpg"  // 其他类型（图片等）使用 .jpg 后缀
        }
    }
}
