/*
 * Maps a numeric maintenance status to an enum constant.
 */
package com.alretia.lib_network.data

enum class MaintenanceNoticeStatus(private val status: Int) {
    UNKNOWN(-1), ANNOUNCEMENT(1), SUSPENDED(2);

    companion object {
        fun realValuesOf(status: Int?): MaintenanceNoticeStatus {
            // Null or unmatched values, e.g. 3, fall back to UNKNOWN.
            return entries.find { it.status == status } ?: UNKNOWN
        }
    }
}
