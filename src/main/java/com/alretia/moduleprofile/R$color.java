/*
 * Maps color resource names to int handles that the platform resolves into color values. The
 * private constructor blocks instances, so every field is read statically.
 */
package com.alretia.moduleprofile;

public final class R$color {
  /**
   * Values rise in field order but skip numbers, such as 0x7f060054 to 0x7f060056, so never derive
   * one handle from another by arithmetic.
   */
  public static final int color_00B14F = 0x7f060053;

  public static final int color_0D000000 = 0x7f060054;

  /**
   * 10%黑色
   */
  public static final int color_1A000000 = 0x7f060056;

  public static final int color_1A1A1A = 0x7f060057;

  public static final int color_33000000 = 0x7f060058;

  public static final int color_3D3D3D = 0x7f060059;

  /**
   * 30%绿色
   */
  public static final int color_5000B14F = 0x7f06005a;

  public static final int color_676767 = 0x7f06005b;

  public static final int color_A3A3A3 = 0x7f06005d;

  public static final int color_F25A49 = 0x7f06005f;

  public static final int title_tv_color = 0x7f06034b;

  private R$color() {}
}
