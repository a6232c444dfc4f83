/*
 * Mipmap resource ids for icons and images of the common library; ic_arrow_down also exists in
 * R$drawable with a different value, so the class used decides which resource loads.
 */
package com.pridatro.lib.common;

public final class R$mipmap {
  public static final int ic_arrow_back=0x7f0e0007;

  public static final int ic_arrow_down=0x7f0e0008;

  /**
   * 清除输入框图标
   */
  public static final int ic_content_clear=0x7f0e0010;

  /**
   * 地图——当前点
   */
  public static final int ic_current_map_point=0x7f0e0011;

  public static final int ic_dialog_close=0x7f0e0013;

  public static final int ic_grab_logo=0x7f0e0016;

  public static final int ic_map_local_point_black=0x7f0e001f;

  /**
   * 地图——当前点
   */
  public static final int ic_map_local_point_gray=0x7f0e0020;

  /**
   * 地图——当前点
   */
  public static final int ic_map_local_point_green=0x7f0e0021;

  public static final int ic_splash_slogan=0x7f0e002a;

  public static final int ic_title_back=0x7f0e002c;

  public static final int model_login_page_bg=0x7f0e003c;

  private R$mipmap() {}
}
