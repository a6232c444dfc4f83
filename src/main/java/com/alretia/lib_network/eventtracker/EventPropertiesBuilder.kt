/*
 * Assembles the property set attached to each tracked event: two time strings from one clock
 * reading in the device's zone, a fresh random UUID, and device, network and app values from
 * Build, the helpers and NetworkComponent.provider. The caller's extra block runs last through
 * apply, so it can overwrite any default. The context-free overload supplies the application
 * context and current user id, then delegates.
 */
package com.alretia.lib_network.eventtracker

import android.os.Build
import android.content.Context
import app.util.FirstLoginTracker
import app.util.NetworkAddressHelper
import app.util.NetworkHelper
import com.alretia.lib_network.NetworkComponent
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import appcontext.AppContextHolder
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID

internal object EventPropertiesBuilder {

    /**
     * Despite the name, this buckets by hour as well: a reading at 14:05 ends in "-14".
     */
    private val dayFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH")
    private val fullFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val systemZone: ZoneId = ZoneId.systemDefault()
    /**
     * Read from the provider on every call, so a user change shows up in the next event.
     */
    private fun currentUserId(): Int = NetworkComponent.provider.userId

    fun build(
        context: Context,
        eventId: String,
        userId: Int = currentUserId(),
        extra: EventLogRequest.Properties.() -> Unit = {}
    ): EventLogRequest.Properties {
        // Day and date share this one reading, but timestamp is a separate millisecond clock call.
        val now = LocalDateTime.now(systemZone)
        return EventLogRequest.Properties(
            day = now.format(dayFormatter),
            timestamp = System.currentTimeMillis(),
            date = now.format(fullFormatter),
            automatic = 2,
            eventId = eventId,
            uuid = UUID.randomUUID().toString(),
            timezone = systemZone.id,
            networkType = NetworkHelper.getNetworkType(context),
            oaid = NetworkComponent.provider.oaid,
            userId = userId.toString(),
            osVersion = Build.VERSION.SDK_INT.toString(),
            device = Build.MODEL ?: "unknown",
            versionCode = NetworkComponent.provider.versionCode.toString(),
            versionName = NetworkComponent.provider.versionName,
            ipAddress = NetworkAddressHelper.getDeviceIpAddress(context),
            first = FirstLoginTracker.isFirstDay(),
            city = NetworkComponent.provider.city,
            country = NetworkComponent.provider.country,
            brand = Build.MANUFACTURER ?: "" ,
        ).apply(extra)
    }

    fun build(
        eventId: String = "",
        extra: EventLogRequest.Properties.() -> Unit = {}
    ): EventLogRequest.Properties = build(AppContextHolder.getApplicationContext(), eventId, currentUserId(), extra)
}
