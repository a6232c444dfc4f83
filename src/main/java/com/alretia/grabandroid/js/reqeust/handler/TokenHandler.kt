/*
 * Answers a JS token request with the current user's access token, without refreshing it.
 */
package com.alretia.grabandroid.js.reqeust.handler

import com.alretia.grab.libcommon.web.js.interaction.CallJS
import com.alretia.grab.libcommon.web.js.interaction.JSRequest
import com.alretia.grab.libcommon.web.js.interaction.JSRequestHandler
import com.alretia.grab.libcommon.web.js.interaction.JSResult
import grab.user.UserManager

/**
 * 获取token
 */
class TokenHandler: JSRequestHandler(JSRequestType.token.id) {
    override suspend fun handler(request: JSRequest, js: CallJS) {
        // With no logged-in user or a null token, the reply is still success, with an empty
        // string.
        val token = UserManager.userInfo?.accessToken ?: ""
        js.responseToJs(JSResult.success(request, token))
    }

}
