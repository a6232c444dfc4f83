/*
 * The fixed set of JS request type ids used by the factory and the handlers.
 */
package com.alretia.grabandroid.js.reqeust.handler

@JvmInline
value class JSRequestType private constructor(val id: String) {
    companion object {
        val token = JSRequestType("token")
        val navToFeedback = JSRequestType("navToFeedback")
        val refreshToken = JSRequestType("refreshToken")
        val pageClose = JSRequestType("pageClose")
    }
}
