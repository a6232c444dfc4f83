/*
 * Holds the paging, sort and filter parameters for a trip-list request; the defaults give page 1,
 * size 10 and empty filters.
 */
package com.alretia.grab.module.trip.data.model

data class TripListRequestInfo(
    val isAsc: String = "",
    val orderByColumn: String = "",
    val orderNos: List<String> = emptyList(),
    val orderStatus: List<Int> = emptyList(),
    val pageNum: Int = 1,
    val pageSize: Int = 10,
    val reasonable: Boolean = false,
    val userId: String = "",
)
