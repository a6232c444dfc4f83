/*
 * Keeps a count of cold launches in the default MMKV store; get returns 0 until increment has
 * written the key once.
 */
package com.alretia.grab.libcommon.utils

import com.tencent.mmkv.MMKV

/**
 * 冷启动次数统计
 */
object ColdLaunchCounter {
    private const val KEY_COLD_LAUNCH = "key_cold_launch_count"
    private val kv = MMKV.defaultMMKV()

    /**
     * 获取冷启动次数
     */
    fun get(): Int = kv.decodeInt(KEY_COLD_LAUNCH, 0)
    /**
     * 冷启动次数+1
     */
    fun increment() {
        kv.encode(KEY_COLD_LAUNCH, get() + 1)
    }
}
