/*
 * Wraps an Int importance level in an inline value class, naming NONE 0 through MAX 5 plus
 * UNSPECIFIED -1000.
 */
package notification

import kotlin.jvm.JvmInline

/**
 * Notification channel importance level
 */
@JvmInline
public value class ChannelImportance(public val value: Int) {
  public companion object {
    /**
     * Instances compare by their Int, which the when matching in NotificationChannelBean relies
     * on.
     */
    public val UNSPECIFIED: ChannelImportance = ChannelImportance(-1000)
    public val MIN: ChannelImportance = ChannelImportance(1)
    public val LOW: ChannelImportance = ChannelImportance(2)
    public val DEFAULT: ChannelImportance = ChannelImportance(3)
    public val HIGH: ChannelImportance = ChannelImportance(4)
    public val MAX: ChannelImportance = ChannelImportance(5)
    public val NONE: ChannelImportance = ChannelImportance(0)
  }
}
