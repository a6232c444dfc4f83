/*
 * Gives each drawable resource a constant int handle that the platform's resource APIs resolve
 * into images and backgrounds. The class only stores constants and cannot be instantiated.
 */
package com.alretia.moduleprofile;

public final class R$drawable {
  /**
   * Every value is a constant expression, so javac copies it into each class that reads it. A
   * changed value here reaches already compiled callers only after they are rebuilt.
   */
  public static final int bg_confirm_add_button = 0x7f080091;

  public static final int bg_logout_button = 0x7f0800a1;

  public static final int emergency_contact_icon = 0x7f0800c9;

  public static final int feedback_empty_bg = 0x7f0800ca;

  public static final int feedback_history_icon = 0x7f0800cb;

  public static final int feedback_icon = 0x7f0800cc;

  public static final int feedback_success_icon = 0x7f0800cd;

  public static final int ic_check_update = 0x7f0800f0;

  public static final int ic_choice_trip = 0x7f0800f1;

  public static final int ic_default_avatar = 0x7f0800f5;

  public static final int ic_fqa = 0x7f0800fa;

  public static final int ic_not_choice_trip = 0x7f080115;

  public static final int icon_email = 0x7f080128;

  public static final int icon_service_center = 0x7f08012d;

  public static final int trip_icon = 0x7f080195;

  public static final int upload_media_add_icon = 0x7f0801a2;

  public static final int upload_media_close_icon = 0x7f0801a3;

  private R$drawable() {}
}
