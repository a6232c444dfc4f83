/*
 * Result of api/rides/findUserUnread, handed as a whole to the unread callbacks. No caller reads a
 * field of it yet, so it declares none; Gson fills an instance from any reply body.
 */
package com.alretia.grab.module.trip.data.model

/**
 * 未读消息查询结果
 */
class UnReadResponse
