/*
 * Sends one event-log request through the tracking API and reports whether the server accepted it,
 * turning every failure into false instead of an exception. In debug mode each outcome is logged
 * together with the request as JSON.
 */
package com.alretia.lib_network.eventtracker.internal

import com.alretia.lib_network.NetworkComponent
import com.alretia.lib_network.eventtracker.api.TrackEventApi
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.libbase.ext.toJson
import com.alretia.libbase.util.LogUtil

internal class EventUploader(private val api: TrackEventApi) {

    companion object {
        private const val TAG = "EventUploader"
    }

    private fun logEventUploadResult(msg: String, request: EventLogRequest) {
        if (!NetworkComponent.provider.debug) {
            return
        }

        // If JSON conversion throws, "{}" is logged instead, so logging cannot break the upload.
        LogUtil.d(TAG, "$msg. request:" + runCatching { request.toJson() }.getOrDefault("{}"))
    }

    /**
     * 上传事件
     * @param request 事件日志请求
     */
    suspend fun uploadEvent(request: EventLogRequest): Boolean {
        // Only a response code of 0 yields true; a non-zero code or any caught exception returns
        // false.
        var success = false
        try {
            val response = api.sendEvent(request)
            if (response?.code == 0) { // code=0 为成功
                logEventUploadResult("Event uploaded successfully", request)
                success = true
            } else {
                logEventUploadResult("Event upload failed with code: ${response?.code}", request)
            }
        } catch (e: Exception) {
            logEventUploadResult("Exception during event upload: ${e.message}", request)
        }
        return success
    }
}
