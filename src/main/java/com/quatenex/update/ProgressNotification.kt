/*
 * Renders the updater's progress notification with a custom remote-view layout that shows a
 * percentage and a bar. Start, error, finish and cancel are handed to a lazily created
 * NotificationImpl. onProgress records the id it last drew, so onCancel can drop the held
 * remote view when that id is cancelled. Every cancel is still forwarded to the default
 * notification. Each progress call builds a fresh notification and posts it under the same id,
 * replacing the one shown before.
 */
package com.quatenex.update

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.annotation.RequiresPermission
import androidx.core.app.NotificationCompat
import com.king.app.updater.UpdateConfig
import com.king.app.updater.notify.INotification
import com.king.app.updater.service.DownloadService
import notification.NotificationHelper
import com.king.app.updater.notify.NotificationImpl
import java.io.File

class ProgressNotification : INotification {

    /**
     * Reused by onProgress while set, and cleared when the progress notification's id is
     * cancelled.
     */
    private var progressRemoteView: RemoteViews? = null

    private val defNotification: NotificationImpl by lazy {
        NotificationImpl()
    }

    /**
     * Stays -1 until the first progress update; it is only compared against the id passed to
     * onCancel.
     */
    private var progressNotificationId = -1

    /**
     * The held view is dropped only for the id last used by onProgress. Other ids only reach the
     * default handler.
     */
    override fun onCancel(context: Context?, notificationId: Int) {
        if (progressNotificationId == notificationId) {
            progressRemoteView = null
        }
        defNotification.onCancel(context, notificationId)
    }

    override fun onError(
        context: Context?,
        notificationId: Int,
        channelId: String?,
        smallIcon: Int,
        title: CharSequence?,
        content: CharSequence?,
        isManualInstall: Boolean,
        updateConfig: UpdateConfig?
    ) {
        defNotification.onError(context, notificationId, channelId, smallIcon, title, content, isManualInstall, updateConfig)
    }

    override fun onFinish(
        context: Context?,
        notificationId: Int,
        channelId: String?,
        smallIcon: Int,
        title: CharSequence?,
        content: CharSequence?,
        apkFile: File?,
        authority: String?
    ) {
        defNotification.onFinish(context, notificationId, channelId, smallIcon, title, content, apkFile, authority)
    }

    @SuppressLint("ObsoleteSdkInt")
    @RequiresPermission(Manifest.permission.POST_NOTIFICATIONS)
    override fun onProgress(
        context: Context?,
        notificationId: Int,
        channelId: String?,
        smallIcon: Int,
        title: CharSequence?,
        content: CharSequence?,
        progress: Int,
        total: Int,
        canceled: Boolean
    ) {
        // The builder needs both a context and a channel, so an update without either is dropped
        // with nothing posted.
        if (context == null) return
        if (channelId == null) return
        progressNotificationId = notificationId
        // Uses the held remote view if one is set, otherwise inflates the progress layout from
        // this app's package.
        val remoteView = progressRemoteView ?: RemoteViews(context.packageName, R.layout.version_update_notification_progress_layout)
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setSmallIcon(smallIcon)
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setOngoing(true)
        builder.setCustomContentView(remoteView)
        // When canceled is true, dismissing the notification sends DownloadService an intent
        // carrying stop_download_service set to true. The notification id serves as the request
        // code, and FLAG_CANCEL_CURRENT replaces any earlier pending intent with that code.
        if (canceled) {
            val intent = Intent(context, DownloadService::class.java)
            intent.putExtra("stop_download_service", true)
            builder.setDeleteIntent(PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        val notification = builder.build()
        // Flags are set by assignment, which overrides flags the builder wrote. The cancelable
        // case keeps only alert-once so it can be swiped away, while the other case adds
        // FLAG_NO_CLEAR to resist clear-all.
        if (canceled) {
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE
        } else {
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE or Notification.FLAG_NO_CLEAR
        }
        // Progress is read as a percentage out of 100 and total is not used. For example, progress
        // 42 shows "42%" and fills the determinate bar to 42 of 100.
        remoteView.setTextViewText(R.id.tvProgress, "$progress%")
        remoteView.setProgressBar(R.id.progressBar, 100, progress, false)
        // Posting under the same notificationId replaces the earlier progress notification instead
        // of stacking a new one.
        NotificationHelper.getNotificationManager(context).notify(notificationId, notification)
    }

    override fun onStart(
        context: Context?,
        notificationId: Int,
        channelId: String?,
        channelName: String?,
        smallIcon: Int,
        title: CharSequence?,
        content: CharSequence?,
        isAutoInstall: Boolean,
        isFullProgress: Boolean,
        isGooglePlay: Boolean
    ) {
        defNotification.onStart(context, notificationId, channelId, channelName, smallIcon, title, content, isAutoInstall, isFullProgress, isGooglePlay)
    }
}
