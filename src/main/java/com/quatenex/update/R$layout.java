/*
 * Identifiers for the update dialog layout and the notification's progress layout.
 */
package com.quatenex.update;

public final class R$layout {
  public static final int version_update_dialog = 2131493122;

  public static final int version_update_notification_progress_layout = 2131493123;

  private R$layout() {}
}
