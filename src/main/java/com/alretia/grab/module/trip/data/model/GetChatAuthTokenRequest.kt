/*
 * Chat auth token request: authorization code and openID, with the scope fixed by default.
 */
package com.alretia.grab.module.trip.data.model

data class GetChatAuthTokenRequest(
    var code: String = "", // 授权码
    var openID: String = "",
    var scope: String = "comms.chat.partner"//固定传参
)
