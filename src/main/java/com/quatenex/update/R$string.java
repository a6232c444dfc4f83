/*
 * Identifiers for the update texts: title, button and confirm labels, progress description,
 * notification title and install-failure message.
 */
package com.quatenex.update;

public final class R$string {
  public static final int version_update_btn = 2131821069;

  public static final int version_update_confirm = 2131821070;

  public static final int version_update_install_failure = 2131821071;

  public static final int version_update_notification_title = 2131821072;

  public static final int version_update_progress_desc = 2131821073;

  public static final int version_update_title = 2131821074;

  private R$string() {}
}
