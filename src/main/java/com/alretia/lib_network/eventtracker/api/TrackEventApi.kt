/*
 * Retrofit interface that POSTs an EventLogRequest as the body to open/event/pageLog and returns a
 * nullable CommonResponse.
 */
package com.alretia.lib_network.eventtracker.api

import com.alretia.lib_network.data.CommonResponse
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface TrackEventApi {
    @POST("open/event/pageLog")
    suspend fun sendEvent(@Body request: EventLogRequest): CommonResponse<Any>?
}
