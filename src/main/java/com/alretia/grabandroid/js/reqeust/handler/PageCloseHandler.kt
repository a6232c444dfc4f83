/*
 * Closes the web page's host activity when JS asks, replying to the page before finishing it.
 */
package com.alretia.grabandroid.js.reqeust.handler

import androidx.fragment.app.FragmentActivity
import com.alretia.grab.libcommon.web.js.interaction.CallJS
import com.alretia.grab.libcommon.web.js.interaction.JSInteraction
import com.alretia.grab.libcommon.web.js.interaction.JSRequest
import com.alretia.grab.libcommon.web.js.interaction.JSRequestHandler
import com.alretia.grab.libcommon.web.js.interaction.JSResult

/**
 * 关闭页面
 */
class PageCloseHandler: JSRequestHandler(JSRequestType.pageClose.id) {
    override suspend fun handler(request: JSRequest, js: CallJS) {
        // Only a JSInteraction exposes the WebView, so any other CallJS gets a failure reply, as
        // does a missing WebView or a non-FragmentActivity context.
        val interaction = js as? JSInteraction
        if (interaction == null) {
            js.responseToJs(JSResult.failure(request))
            return
        }

        val activity = interaction.webView?.context as? FragmentActivity
        if (activity == null) {
            js.responseToJs(JSResult.failure(request))
            return
        }
        // The success reply goes out before finish(), while the activity is still running.
        js.responseToJs(JSResult.success(request))
        activity.finish()
    }
}
