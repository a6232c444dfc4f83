/*
 * Builds, posts and cancels notifications through one lazily created NotificationManagerCompat on
 * the application context. createNotification registers the channel bean, then lets the caller
 * fill in the builder; show or update posts the result under an id, such as one from
 * generateNotificationId, and only when permission allows.
 */
package notification

import android.Manifest.permission.POST_NOTIFICATIONS
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
import android.provider.Settings.EXTRA_APP_PACKAGE
import android.provider.Settings.EXTRA_CHANNEL_ID
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import appinfo.AppIconProvider
import os.android.OsAndroidComponent

/**
 * Notification send helper.
 *
 * @property notificationId Store the id of the notification. When the id drops to 100000 or below, it is reset to its initial value.
 */
public object NotificationHelper {
  /**
   * Counts down from 0x40000000 - 1: the first generated id is 1073741823, the next 1073741822,
   * and every id handed out stays above 100000.
   */
  private var notificationId = 0x40000000 - 1

  /**
   * Created on first use, so applicationContext must be available by then.
   */
  private val manager: NotificationManagerCompat by lazy {
    NotificationManagerCompat.from(context)
  }

  private val context: Context
    get() = OsAndroidComponent.applicationContext

  /**
   * A getter, so a new bean and icon lookup happen each time the default is used; its id never
   * changes, so the channel is registered only once.
   */
  private val defaultChannel: NotificationChannelBean
    get() = NotificationChannelBean(
        id = "123",
        logo = AppIconProvider.getAppIcon(context),
        name = "默认通知",
        desc = "",
        importance = ChannelImportance.MAX
    )

  private fun createBaseBuilder(channel: NotificationChannelBean): NotificationCompat.Builder {
    val builder = NotificationCompat.Builder(
        context,
        channel.id
    ).apply {
      setSmallIcon(channel.logo)
      priority = channel.transformToPriority()
    }
    // The channel is registered before the builder is handed out, so posting to channel.id finds
    // it.
    createNotificationChannel(channel)
    return builder
  }

  /**
   * Judge the authority situation
   */
  public fun hasPermission(): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // POST_NOTIFICATIONS is a runtime permission only from API 33; below that, posting is not
      // gated here.
      ContextCompat.checkSelfPermission(
          context,
          POST_NOTIFICATIONS
      ) == PERMISSION_GRANTED
    } else {
      true
    }

  /**
   * Cancels a previously shown notification.
   */
  public fun cancel(id: Int): Unit = manager.cancel(id)

  /**
   *  Cancels all previously shown notifications.
   */
  public fun cancelAll(): Unit = manager.cancelAll()

  /**
   * Provides [NotificationCompat.Builder] to the [builder].
   *
   * @param channel Notification channel bean.
   * @param builder Notification builder.
   */
  public fun createNotification(
    channel: NotificationChannelBean = defaultChannel,
    builder: NotificationCompat.Builder.() -> Unit
  ): Notification {
    val notificationBuilder = createBaseBuilder(channel)
    return notificationBuilder.apply(builder).build()
  }

  /**
   * Creates a notification channel.
   *
   * @param channel Notification channel bean.
   */
  public fun createNotificationChannel(channel: NotificationChannelBean) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return
    }
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Existing channels are left as they are, so later changes to a bean with the same id do not
    // reach the system.
    if (notificationManager.getNotificationChannel(channel.id) == null) {
      notificationManager.createNotificationChannel(channel.transformToAppInfo())
    }
  }

  /**
   * Generate notification ids separately to prevent the notification from being overwritten.
   */
  public fun generateNotificationId(): Int {
    // When the counter reaches 100000, it resets before returning, so that call yields 1073741823
    // again and ids repeat after roughly 1.07 billion calls.
    if (notificationId <= 100000) {
      notificationId = 0x40000000 - 1
    }
    return notificationId--
  }

  /**
   * Lead to the notification setting interface.
   */
  public fun goToSetting(activity: Activity): Unit = with(activity) {
    val intent = Intent(ACTION_APP_NOTIFICATION_SETTINGS).apply {
      putExtra(EXTRA_APP_PACKAGE, packageName)
      putExtra(EXTRA_CHANNEL_ID, applicationInfo.uid)
    }
    startActivity(intent)
  }

  /**
   * The system's notification manager, for callers that post under their own id and channel.
   */
  public fun getNotificationManager(context: Context): NotificationManagerCompat =
    NotificationManagerCompat.from(context)

  /**
   * The notification status is available.
   */
  public val isEnabled: Boolean
    get() = manager.areNotificationsEnabled()

  /**
   * Make a notification show itself if possible.
   *
   * @param id Notification id.
   * @param notification Notification.
   * @return Whether the notify method was executed (under permission conditions).
   */
  @SuppressLint("MissingPermission")
  public fun show(
    id: Int,
    notification: Notification
  ): Boolean {
    // Returns false without posting when permission is missing, leaving the caller to request it.
    if (hasPermission()) {
      manager.notify(id, notification)
      return true
    }
    return false
  }

  /**
   * Update the existing notification content.
   */
  @SuppressLint("MissingPermission")
  public fun update(
    id: Int,
    notification: Notification
  ): Boolean {
    // Posting again with an existing id replaces that notification, so update works the same way
    // as show.
    if (hasPermission()) {
      manager.notify(id, notification)
      return true
    }
    return false
  }
}
