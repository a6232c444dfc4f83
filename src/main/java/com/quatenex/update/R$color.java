/*
 * Constant identifiers for the colors used by the update dialog's progress bar and its
 * notification.
 */
package com.quatenex.update;

public final class R$color {
  public static final int version_update_notification_progress = 2131100502;

  public static final int version_update_notification_progress_bg = 2131100503;

  public static final int version_update_progress = 2131100504;

  public static final int version_update_progress_bg = 2131100505;

  private R$color() {}
}
