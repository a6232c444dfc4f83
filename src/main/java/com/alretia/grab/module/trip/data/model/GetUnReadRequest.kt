/*
 * Unread request for a list of codes, with method defaulting to UnReadMethod.RedPoint's type.
 */
package com.alretia.grab.module.trip.data.model

data class GetUnReadRequest(
    var method: String = UnReadMethod.RedPoint.getType(), // 未读 类型
    var codes: List<String> = emptyList()
)
