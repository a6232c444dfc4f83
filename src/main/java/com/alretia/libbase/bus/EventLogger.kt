/* Writes the bus's subscriptions, posts and failures to the log. */
package com.alretia.libbase.bus

import com.alretia.libbase.util.LogUtil

internal object EventLogger {

    private const val TAG = "EventBus"

    fun log(action: String, key: EventKey<*>) = LogUtil.d(TAG, "$action ${key.name}")

    fun logError(action: String, key: EventKey<*>, error: Throwable) =
        LogUtil.e(TAG, "$action ${key.name} failed", error)
}
