/*
 * Result of api/rides/findUserUnread, handed as a whole to the unread callbacks: the number of
 * driver messages the user has not read, for the codes asked about (Info) or over all the user's
 * orders (RedPoint). Gson fills it from the reply's data; a missing count reads as 0.
 */
package com.alretia.grab.module.trip.data.model

/**
 * 未读消息查询结果
 */
class UnReadResponse(
    val unReadNum: Int = 0 // 未读消息数量
)
