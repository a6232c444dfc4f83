/*
 * Builds a new handler for each JS request type string, so no handler instance is shared between
 * calls.
 */
package com.alretia.grabandroid.js.reqeust.handler

import com.alretia.grab.libcommon.web.js.interaction.JSRequestHandler

/**
 * JS请求工厂
 */
class RequestHandlerFactory : JSRequestHandler.Factory{
    override fun createHandler(type: String): JSRequestHandler? {
        // Any type string not matched below returns null.
        return when(type){
            JSRequestType.token.id -> TokenHandler()
            JSRequestType.navToFeedback.id -> NavToFeedbackHandler()
            JSRequestType.refreshToken.id -> RefreshTokenHandler()
            JSRequestType.pageClose.id -> PageCloseHandler()
            else -> null
        }
    }
}
