/*
 * Supplies the OAID from a two-level cache, memory first and then the MMKV "oaid" key, and fetches
 * it in the background from the HMS advertising id client when neither holds a non-empty value.
 * fetchOaid does nothing until the "agree_start_protocol" flag is true, and saveOaid fills both
 * levels so later reads come from memory.
 */
package com.alretia.hw.oaid

import android.content.Context
import android.os.SystemClock
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.tencent.mmkv.MMKV
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Description: OAID 获取与缓存
 */
class OaidRepository {

    /**
     * SupervisorJob keeps the scope usable for later fetches if one launch fails, and the IO
     * dispatcher runs the id lookup off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var inMemoryOaid: String? = null

    companion object {
        private const val TAG = "OaidRepository"
        private const val MAX_RETRY_COUNT = 3
        private const val RETRY_DELAY_TIME = 500L
    }

    fun getOaidOrEmpty(): String {
        inMemoryOaid?.let {
            LogUtil.d(TAG, "从内存缓存获取 OAID: $it")
            return it
        }

        // An empty stored string is kept as null, so the next call reads disk again instead of
        // serving an empty value from memory.
        inMemoryOaid = MMKV.defaultMMKV().decodeString("oaid")?.takeIf { it.isNotEmpty() }
        if (inMemoryOaid != null) {
            LogUtil.d(TAG, "从磁盘缓存获取 OAID: $inMemoryOaid")
        } else {
            LogUtil.w(TAG, "OAID 缓存为空")
        }
        return inMemoryOaid.orEmpty()
    }

    fun fetchOaid(context: Context) {
        if (!isPrivacyProtocolAgreed()) return

        val cachedOaid = getOaidOrEmpty()
        if (cachedOaid.isNotEmpty()) {
            LogUtil.d(TAG, "OAID 已存在缓存: $cachedOaid", toFile = true)
            return
        }

        LogUtil.d(TAG, "开始获取 OAID...", toFile = true)
        scope.launch {
            val startTime = SystemClock.uptimeMillis()
            // Up to 3 attempts: a thrown failure waits 500 ms except after the third, so three
            // failures wait 1000 ms in total; an empty id moves to the next attempt with no wait,
            // and a non-empty id saves and leaves via return@launch.
            repeat(MAX_RETRY_COUNT) { index ->
                runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context) }
                    .onSuccess { info ->
                        val elapsedTime = SystemClock.uptimeMillis() - startTime
                        if (info.id.isNullOrEmpty()) {
                            LogUtil.w(TAG, "获取 OAID 成功，但 ID 为空，第 ${index + 1} 次尝试", toFile = true)
                        } else {
                            LogUtil.d(TAG, "获取 OAID 成功，耗时 ${elapsedTime}ms", toFile = true)
                            saveOaid(info)
                            return@launch
                        }
                    }
                    .onFailure { throwable ->
                        LogUtil.w(TAG, "获取 OAID 失败，第 ${index + 1} 次尝试: ${throwable.message}", toFile = true)
                        if (index < MAX_RETRY_COUNT - 1) {
                            delay(RETRY_DELAY_TIME)
                        }
                    }
            }
            // Reached only when no attempt produced a non-empty id.
            LogUtil.e(TAG, "获取 OAID 失败，已重试 $MAX_RETRY_COUNT 次", toFile = true)
        }
    }

    private fun saveOaid(info: AdvertisingIdClient.Info) {
        inMemoryOaid = info.id
        MMKV.defaultMMKV().encode("oaid", info.id)
        LogUtil.d(TAG, "OAID 已保存: ${info.id}", toFile = true)
    }

    private fun isPrivacyProtocolAgreed(): Boolean {
        // A missing key reads as false, so fetching stays off until the flag has been stored as
        // true.
        val agreed = MMKV.defaultMMKV().decodeBool("agree_start_protocol", false)
        if (!agreed) {
            LogUtil.d(TAG, "隐私协议未授权，暂不提供获取 OAID", toFile = true)
        }
        return agreed
    }
}
