/*
 * Color resource ids for the common library; the constants only name resources, so the actual
 * colors are resolved through Resources at run time and can differ per configuration.
 */
package com.pridatro.lib.common;

public final class R$color {
  /**
   * The upper-case entries take consecutive values from 0x7f060000 to 0x7f060011, one per name in
   * declaration order.
   */
  public static final int COLOR_3D=0x7f060000;

  public static final int F25A49_05=0x7f060001;

  public static final int KJFG_001=0x7f060002;

  public static final int KJMB_001_10=0x7f060003;

  public static final int TS_011=0x7f060004;

  public static final int TWCS_001=0x7f060005;

  public static final int TWCS_002=0x7f060006;

  public static final int TWCS_003=0x7f060007;

  public static final int TWCS_004=0x7f060008;

  public static final int TWCS_004_5=0x7f060009;

  public static final int TWCS_004_50=0x7f06000a;

  public static final int TW_001=0x7f06000b;

  public static final int TW_002=0x7f06000c;

  public static final int TW_003=0x7f06000d;

  public static final int TW_004=0x7f06000e;

  public static final int TW_005=0x7f06000f;

  public static final int TW_006=0x7f060010;

  public static final int TW_007=0x7f060011;

  /**
   * Values jump after TW_007, so ids cannot be computed by offset from the first entry.
   */
  public static final int black_05=0x7f06003e;

  public static final int color_F2=0x7f06005e;

  /**
   * 主色调
   */
  public static final int color_main=0x7f060063;

  /**
   * 隐私政策
   */
  public static final int color_privacy_bg=0x7f060066;

  public static final int color_search_view_bg=0x7f060067;

  /**
   * 透明
   */
  public static final int color_transparent=0x7f060069;

  /**
   * 白色
   */
  public static final int color_white=0x7f06006a;

  public static final int color_white_bg=0x7f06006b;

  private R$color() {}
}
