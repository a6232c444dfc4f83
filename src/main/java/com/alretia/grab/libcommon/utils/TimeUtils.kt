/*
 * Formats epoch millis, "yyyy-MM-dd HH:mm:ss" strings and second counts into display text. Every
 * method is a stateless companion function that builds its own formatter per call.
 */
package com.alretia.grab.libcommon.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

class TimeUtils {

    companion object {

        /**
         * 默认格式yyyy-MM-dd HH:mm:ss
         */
        @SuppressLint("SimpleDateFormat")
        fun format(millis: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
            // Zero is treated as "no time" and returns an empty string. Any other value, negatives
            // included, is formatted in the default time zone.
            if (millis == 0L) {
                return ""
            }
            val format = SimpleDateFormat(pattern, Locale.getDefault())
            return format.format(Date(millis))
        }


        fun formatTimeWithRelativeDay(dateStr: String): String {
            try {
                val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.getDefault())

                // Parsing is strict against the input pattern. Any mismatch throws and falls
                // through to the catch, which returns the input unchanged.
                val targetTime = LocalDateTime.parse(dateStr, inputFormatter)
                val now = LocalDateTime.now()

                // 计算天数差
                val days = ChronoUnit.DAYS.between(targetTime.toLocalDate(), now.toLocalDate()).toInt()

                // 时间段判断
                val hour = targetTime.hour
                val minute = targetTime.minute
                // Only the "today" branch shows this period label. Hour 12 maps to its own noon
                // label, and hour 13 starts the afternoon range.
                val period = when (hour) {
                    in 0..5 -> "凌晨"
                    in 6..11 -> "上午"
                    in 12..12 -> "中午"
                    in 13..17 -> "下午"
                    in 18..23 -> "晚上"
                    else -> ""
                }

                // 时:分格式
                val timeOnly = "${hour.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}"

                // The difference counts calendar dates rather than 24-hour spans, so 23:59
                // yesterday against 00:01 now gives 1. Future times give a negative count and fall
                // to the full date format.
                return when (days) {
                    0 -> "今天 $period $timeOnly"
                    1 -> "昨天 $timeOnly"
                    2 -> "前天 $timeOnly"
                    else -> targetTime.format(outputFormatter) // 原格式
                }
            } catch (e: Exception) {
                return dateStr // 解析失败则原样返回
            }
        }


        // 将秒数格式化为 HH:mm:ss，不足一小时时为 mm:ss
        fun generateTime(secondTime: Int): String {
            // Whole days are discarded first, so 90061 seconds becomes 3661 and renders
            // "01:01:01", while 125 renders "02:05".
            val diff = secondTime - secondTime / 86400 * 86400
            val hours = diff / 3600
            val minutes = (diff - hours * 3600) / 60
            var seconds = diff - hours * 3600 - minutes * 60
            val strHours = if (hours < 10) "0$hours" else "$hours"
            val strMinutes = if (minutes < 10) "0$minutes" else "$minutes"
            val strSeconds = if (seconds < 10) "0$seconds" else "$seconds"
            var strTime: String = ""
            if (hours > 0) strTime = "$strHours:$strMinutes:$strSeconds"
            else strTime = "$strMinutes:$strSeconds"
            return strTime
        }

        fun secondToMinute(secondTime: Int): Int {
            val minute = secondTime / 60
            // Division truncates, so 150 gives 2 and 59 gives 1, and any result below one minute,
            // including 0 or negatives, is raised to 1.
            return if (minute < 1) {
                1
            } else {
                minute
            }
        }
    }
}
