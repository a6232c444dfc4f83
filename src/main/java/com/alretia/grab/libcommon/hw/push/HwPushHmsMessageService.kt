/*
 * Receives Huawei HMS push callbacks: each refreshed token is passed to HwPushManager, and
 * incoming messages reach only the base handler.
 */
package com.alretia.grab.libcommon.hw.push

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import push.HwPushManager

class HwPushHmsMessageService : HmsMessageService() {
    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        HwPushManager.updateToken(token)
    }
}
