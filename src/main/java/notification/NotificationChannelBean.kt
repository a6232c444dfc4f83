/*
 * Describes one notification channel and converts it for two APIs: a NotificationCompat priority
 * for builders, and a platform NotificationChannel on API 26 and up. By default a channel bypasses
 * Do Not Disturb, shows full content on the lock screen and shows badges.
 */
package notification

import android.app.Notification.VISIBILITY_PUBLIC
import android.app.NotificationChannel
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

/**
 * Notification channel bean.
 *
 * @property id Channel id.
 * @property logo Channel logo.
 * @property name Channel name.
 * @property desc Channel desc.
 * @property importance Channel importance.
 * @property canBypassDnd Whether bypass DND mode.
 * @property lockVisibility Level of lock screen visibility for this channel.
 * @property showBadge Whether show notification dots(badge).
 */
public data class NotificationChannelBean(
  val id: String,
  @DrawableRes val logo: Int,
  val name: String,
  val desc: String,
  val importance: ChannelImportance,
  val canBypassDnd: Boolean = true,
  val lockVisibility: Int = VISIBILITY_PUBLIC,
  val showBadge: Boolean = true
) {

  /**
   * Only MAX, HIGH, LOW and MIN map directly; DEFAULT, NONE, UNSPECIFIED and any other value fall
   * back to PRIORITY_DEFAULT.
   */
  public fun transformToPriority(): Int = when (importance) {
    ChannelImportance.MAX -> NotificationCompat.PRIORITY_MAX
    ChannelImportance.HIGH -> NotificationCompat.PRIORITY_HIGH
    ChannelImportance.LOW -> NotificationCompat.PRIORITY_LOW
    ChannelImportance.MIN -> NotificationCompat.PRIORITY_MIN
    else -> NotificationCompat.PRIORITY_DEFAULT
  }

  @RequiresApi(Build.VERSION_CODES.O)
  public fun transformToAppInfo(): NotificationChannel = NotificationChannel(
      id,
      name,
      importance.value
  ).apply {
    description = desc
    // Bypass is touched only when requested; otherwise the platform default stands.
    if (canBypassDnd) {
      canBypassDnd()
      setBypassDnd(canBypassDnd)
    }
    lockscreenVisibility = lockVisibility
    setShowBadge(showBadge)
    // Every channel vibrates with this fixed pattern, regardless of the bean's fields.
    enableVibration(true)
    setVibrationPattern(longArrayOf(100, 100, 200))
  }
}
