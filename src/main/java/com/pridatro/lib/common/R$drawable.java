/*
 * Drawable resource ids used across the common library; each is an int constant that a view or
 * Resources call turns into an image at run time.
 */
package com.pridatro.lib.common;

public final class R$drawable {
  public static final int app_dialog_btn_bg=0x7f080085;

  public static final int app_dialog_white_bg=0x7f080086;

  public static final int bg_customn_dialog=0x7f08009d;

  public static final int bg_trip_message_num=0x7f0800ab;

  public static final int ic_arrow_down=0x7f0800e1;

  public static final int ic_back_titlebar=0x7f0800e2;

  public static final int ic_bottom_arrow=0x7f0800e4;

  public static final int ic_empty_bg=0x7f0800f9;

  public static final int ic_grab_error=0x7f0800fc;

  /**
   * 右箭头
   */
  public static final int ic_right_arrow=0x7f080118;

  /**
   * 时间
   */
  public static final int ic_time=0x7f08011c;

  /**
   * 警告
   */
  public static final int ic_warning_notice=0x7f080124;

  /**
   * icon_选中
   */
  public static final int ic_select=0x7f08011a;

  /**
   * icon_未选中
   */
  public static final int ic_un_select=0x7f080122;

  /**
   * The entries just above are not in value order: by value, ic_select and ic_un_select fall
   * between ic_right_arrow, ic_time and ic_warning_notice, so rely on names, not positions.
   */
  public static final int ic_user_map_marker=0x7f080123;

  /**
   * 我的资料
   */
  public static final int icon_mine=0x7f08012b;

  public static final int map_user_ic=0x7f08013a;

  private R$drawable() {}
}
