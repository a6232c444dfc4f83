/*
 * Receives Huawei HMS push callbacks: each refreshed token is passed to HwPushManager, and each
 * incoming message with a notification part is posted through NotificationHelper on its default
 * channel; a tap opens the app.
 */
package com.alretia.grab.libcommon.hw.push

import android.app.PendingIntent
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import notification.NotificationHelper
import push.HwPushManager

class HwPushHmsMessageService : HmsMessageService() {
    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        val content = message?.notification ?: return
        val open = packageManager.getLaunchIntentForPackage(packageName)
            ?.let { PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE) }
        NotificationHelper.show(NotificationHelper.generateNotificationId(), NotificationHelper.createNotification {
            setContentTitle(content.title)
            setContentText(content.body)
            setContentIntent(open)
            setAutoCancel(true)
        })
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        HwPushManager.updateToken(token)
    }
}
