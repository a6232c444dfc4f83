/*
 * Refreshes the BIZ token for a JS request, then replies with the current access token, or with
 * failure when the refresh returns false.
 */
package com.alretia.grabandroid.js.reqeust.handler

import com.alretia.grab.libcommon.web.js.interaction.CallJS
import com.alretia.grab.libcommon.web.js.interaction.JSRequest
import com.alretia.grab.libcommon.web.js.interaction.JSRequestHandler
import com.alretia.grab.libcommon.web.js.interaction.JSResult
import com.alretia.libbase.util.LogUtil
import grab.user.UserManager
import grab.user.data.token.TokenProviderRegistry
import grab.user.data.token.TokenType

/**
 * 刷新token
 */
class RefreshTokenHandler : JSRequestHandler(JSRequestType.refreshToken.id) {
    override suspend fun handler(request: JSRequest, js: CallJS) {
        val provider = TokenProviderRegistry.get(TokenType.BIZ)
        val loginResult = provider.refreshToken()
        LogUtil.d("JSInteraction", "loginResult: $loginResult")
        // A false refresh result ends the handler here, and the page gets no token.
        if (!loginResult) {
            js.responseToJs(
                JSResult.failure(request)
            )
            return
        }
        // The token is read from UserManager after the refresh, not from the provider. With no
        // user or no token, the reply is still success, with an empty string.
        val token = UserManager.userInfo?.accessToken ?: ""
        js.responseToJs(
            JSResult.success(request, token)
        )
    }

}
