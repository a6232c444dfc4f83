/*
 * Maps a referrer host to the entry whose package name matches exactly, falling back to UNKNOWN;
 * the entry's launchType is the reported value.
 */
package com.alretia.grabandroid

enum class LaunchSource(val launchType: Int, private val packageName: String) {
    APP_MARKET(0, "com.huawei.appmarket"),
    CJY(1, "com.easy.abroad"),
    DESKTOP(2, "com.huawei.android.launcher"),
    INTELLIGENT(3, "com.huawei.intelligent"),
    UNKNOWN(-1, "");

    companion object {
        fun realValuesOf(value: String?): LaunchSource {
            return entries.find { it.packageName == value } ?: UNKNOWN
        }
    }
}
