/*
 * Opens the feedback screen for a JS request by routing from the activity currently in front, then
 * replies to the page.
 */
package com.alretia.grabandroid.js.reqeust.handler

import com.alretia.grab.libcommon.web.js.interaction.CallJS
import com.alretia.grab.libcommon.web.js.interaction.JSRequest
import com.alretia.grab.libcommon.web.js.interaction.JSRequestHandler
import com.alretia.grab.libcommon.web.js.interaction.JSResult
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.util.ActivityTracker

class NavToFeedbackHandler: JSRequestHandler(JSRequestType.navToFeedback.id) {
    override suspend fun handler(request: JSRequest, js: CallJS) {
        // 获取当前 Activity
        val currentActivity = ActivityTracker.getCurrentActivity()
        // With no current activity there is nothing to navigate from, so the page gets a failure
        // reply.
        if (currentActivity == null) {
            js.responseToJs(JSResult.failure(request))
            return
        }
        RouterManager.navigate(currentActivity, "/user/feedback")
        // Success is sent as soon as navigate returns.
        js.responseToJs(JSResult.success(request))
    }

}
