/*
 * Sends event-log requests to the event log host (NetworkComponent.provider.trackEventUrl, POST
 * open/event/pageLog through EventUploader) and keeps the ones that fail in a JSON file under the
 * app's files directory, so they survive a restart. After an upload succeeds, the kept events are
 * sent again; retryFailedEvents does the same on request. An event that fails again stays kept;
 * beyond MAX_KEPT the oldest are dropped. init must run before the first event.
 */
package com.alretia.lib_network.eventtracker.internal

import android.content.Context
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.BaseUrlProvider
import com.alretia.lib_network.common.CommonUrls
import com.alretia.lib_network.eventtracker.api.TrackEventApi
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.libbase.util.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File

internal object EventRepository {

    private const val TAG = "EventRepository"
    private const val MAX_KEPT = 500

    private val gson = Gson()
    private val listType = object : TypeToken<List<EventLogRequest>>() {}.type
    private val lock = Mutex()
    private var failedFile: File? = null

    private val eventLogUrl = object : BaseUrlProvider {
        override val baseUrl: String
            get() = CommonUrls.eventLogBaseUrl
    }

    /**
     * Looked up on each upload, so a changed base URL takes effect; ApiServiceFactory caches the
     * service per URL.
     */
    private fun uploader() =
        EventUploader(ApiServiceFactory.getApiService(TrackEventApi::class.java, eventLogUrl))

    fun init(context: Context) {
        failedFile = File(context.applicationContext.filesDir, "eventTracker/failed_events.json")
    }

    suspend fun logEvent(request: EventLogRequest) {
        if (uploader().uploadEvent(request)) {
            if (lock.withLock { readKept().isNotEmpty() }) retryFailedEvents()
        } else {
            lock.withLock { writeKept(readKept() + request) }
        }
    }

    suspend fun retryFailedEvents() {
        val pending = lock.withLock { readKept().also { writeKept(emptyList()) } }
        if (pending.isEmpty()) return
        val uploader = uploader()
        val stillFailed = pending.filterNot { uploader.uploadEvent(it) }
        LogUtil.d(TAG, "retried ${pending.size} events, ${stillFailed.size} failed again")
        // Events that failed meanwhile were added to the file; the old ones go before them.
        if (stillFailed.isNotEmpty()) lock.withLock { writeKept(stillFailed + readKept()) }
    }

    private fun readKept(): List<EventLogRequest> {
        val file = failedFile?.takeIf { it.exists() } ?: return emptyList()
        return runCatching { gson.fromJson<List<EventLogRequest>>(file.readText(), listType) }
            .onFailure { LogUtil.e(TAG, "unreadable ${file.name}, dropped", it) }
            .getOrNull().orEmpty()
    }

    private fun writeKept(events: List<EventLogRequest>) {
        val file = failedFile ?: return
        if (events.isEmpty()) {
            file.delete()
            return
        }
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(events.takeLast(MAX_KEPT)))
    }
}
