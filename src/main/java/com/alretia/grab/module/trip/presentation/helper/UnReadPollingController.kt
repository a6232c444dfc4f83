/*
 * Polls api/rides/findUserUnread on the given scope: update starts (or restarts with a new request)
 * a loop that asks at once and then every POLLING_INTERVAL_MS, and hands each successful reply's
 * data to onResult; a failed call is logged and the next round tries again. A RedPoint result is
 * also posted as the sticky refresh_progress_unread count, which the order detail screen reads for
 * its "mine" red dot. clear stops the loop; the scope's end stops it too.
 */
package com.alretia.grab.module.trip.presentation.helper

import com.alretia.grab.module.trip.data.api.TripModuleApiService
import com.alretia.grab.module.trip.data.model.GetUnReadRequest
import com.alretia.grab.module.trip.data.model.UnReadMethod
import com.alretia.grab.module.trip.data.model.UnReadResponse
import com.alretia.libbase.bus.EventKey
import com.alretia.libbase.bus.StickyEventBus
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 未读消息轮询
 */
class UnReadPollingController(
    private val tag: String,
    private val scope: CoroutineScope,
    private val onResult: (UnReadResponse?) -> Unit
) {
    companion object {
        const val POLLING_INTERVAL_MS = 10_000L
        const val KEY_REFRESH_PROGRESS_UNREAD = "refresh_progress_unread"
    }

    private val apiService by lazy { TripModuleApiService.create() }
    private var job: Job? = null

    /**
     * 以新的请求开始轮询, 取消之前的轮询
     */
    fun update(request: GetUnReadRequest) {
        job?.cancel()
        job = scope.launch {
            while (isActive) {
                queryOnce(request)
                delay(POLLING_INTERVAL_MS)
            }
        }
    }

    fun clear() {
        job?.cancel()
        job = null
    }

    private suspend fun queryOnce(request: GetUnReadRequest) {
        val response = try {
            apiService.findUserUnread(request)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(tag, "findUserUnread error:${e.message}")
            return
        }
        if (!response.isSuccess()) {
            LogUtil.w(tag, "findUserUnread failed: ${response.code} ${response.msg}")
            return
        }
        // data is typed non-null but Gson leaves it null when the reply has none.
        val data: UnReadResponse? = response.data
        LogUtil.d(tag, "PollingController result===${data?.unReadNum}")
        if (request.method == UnReadMethod.RedPoint.type) {
            StickyEventBus.postStickyInternal(
                EventKey(KEY_REFRESH_PROGRESS_UNREAD, Int::class), data?.unReadNum ?: 0
            )
        }
        onResult(data)
    }
}
