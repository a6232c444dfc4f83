/*
 * Contract for push data: uploading the device push token to the server, and storing a not-remind
 * flag and the last tip and cancel times per strategy class.
 */
package grab.push.data

import component.biz.BizResult
import grab.push.data.source.PushRepositoryImpl
import grab.push.data.source.ReportTokenBody

interface PushRepository {
    suspend fun reportPushToken(body: ReportTokenBody): BizResult<*>


    fun getNotReminder(scene: PushPermissionTipsStrategy): Boolean

    fun getLastCancelTime(scene: PushPermissionTipsStrategy): Long

    fun getLastTipsTime(scene: PushPermissionTipsStrategy): Long


    fun recordLastTipsTime(scene: PushPermissionTipsStrategy,time:Long)

    fun recordLastCannelTime(scene: PushPermissionTipsStrategy,  time: Long)

    fun updateNotReminder(scene: PushPermissionTipsStrategy, isNotReminder: Boolean)


    companion object {
        // Every call builds a new PushRepositoryImpl, and instances share stored values through
        // the backing store.
        fun create(): PushRepository {
            return PushRepositoryImpl()
        }
    }

}
