/*
 * Implements PushRepository: the token report goes through the HTTP API and is wrapped by request
 * into a BizResult. The per-strategy reminder flag and timestamps are kept in an MMKV instance
 * with the ID push. Each stored key joins the strategy's class name with a fixed suffix, so
 * different strategy classes never share values, while instances of the same class do.
 */
package grab.push.data.source

import com.tencent.mmkv.MMKV
import component.biz.BizResult
import grab.push.data.PushPermissionTipsStrategy
import grab.push.data.PushRepository
import os.android.network.api.request

class PushRepositoryImpl : PushRepository {

    companion object {
        private const val KEY_NOT_REMINDER = "notReminder"
        private const val KEY_LAST_CANCEL_TIME = "lastCancelTime"
        private const val KEY_LAST_TIPS_TIME = "lastTipsTime"
    }

    private val api by lazy {
        PushHttpApi.create()
    }
    /**
     * Opened on first use; every instance that opens this ID reads and writes the same stored
     * data.
     */
    private val mmkv by lazy { MMKV.mmkvWithID("push") }

    override suspend fun reportPushToken(body: ReportTokenBody): BizResult<*> {
        return api.request<_, _, Any> {
            reportPushToken(body)
        }
    }

    /**
     * For example, DefaultPushPermissionStrategy gives the key
     * grab.push.data.DefaultPushPermissionStrategy_notReminder.
     */
    private fun createKey(strategy: PushPermissionTipsStrategy, key: String): String {
        return "${strategy::class.java.canonicalName}_$key"
    }

    override fun getNotReminder(scene: PushPermissionTipsStrategy): Boolean {
        // Defaults to false, so the tip is allowed until the flag has been written.
        return mmkv.decodeBool(createKey(scene, KEY_NOT_REMINDER), false)
    }

    override fun updateNotReminder(
        scene: PushPermissionTipsStrategy, isNotReminder: Boolean
    ) {
        mmkv.encode(createKey(scene, KEY_NOT_REMINDER), isNotReminder)
    }

    override fun getLastCancelTime(scene: PushPermissionTipsStrategy): Long {
        return mmkv.decodeLong(createKey(scene, KEY_LAST_CANCEL_TIME), 0)
    }

    override fun getLastTipsTime(scene: PushPermissionTipsStrategy): Long {
        // Returns 0 when never recorded; DefaultPushPermissionStrategy reads that as the first
        // showing.
        return mmkv.decodeLong(createKey(scene, KEY_LAST_TIPS_TIME), 0)
    }

    override fun recordLastCannelTime(scene: PushPermissionTipsStrategy, time: Long) {
        mmkv.encode(createKey(scene, KEY_LAST_CANCEL_TIME), time)
    }

    override fun recordLastTipsTime(scene: PushPermissionTipsStrategy, time: Long) {
        mmkv.encode(createKey(scene, KEY_LAST_TIPS_TIME), time)
    }

}
