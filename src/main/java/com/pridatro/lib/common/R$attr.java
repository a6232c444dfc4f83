/*
 * Custom attribute ids declared by the common library; the same values reappear inside the arrays
 * of R$styleable, where a widget's attribute set is read by index.
 */
package com.pridatro.lib.common;

public final class R$attr {
  /**
   * 禁用背景颜色
   */
  public static final int backgroundColors_disable=0x7f04004e;

  /**
   * 正常背景颜色
   */
  public static final int backgroundColors_normal=0x7f04004f;

  /**
   * 按下背景颜色
   */
  public static final int backgroundColors_pressed=0x7f040050;

  /**
   * 选中背景颜色
   */
  public static final int backgroundColors_selected=0x7f040051;

  /**
   * bottomDrawable and its Height and Width partners are the first three entries of the
   * DrawableTextView array, at indices 0 to 2.
   */
  public static final int bottomDrawable=0x7f04009a;

  public static final int bottomDrawableHeight=0x7f04009b;

  public static final int bottomDrawableWidth=0x7f04009c;

  /**
   * 列间距
   */
  public static final int childHorizontalSpacing=0x7f0400e9;

  /**
   * 行间距
   */
  public static final int childVerticalSpacing=0x7f0400eb;

  /**
   * 颜色渐变方向
   */
  public static final int gradientOrientation=0x7f040267;

  /**
   * The left drawable trio sits at DrawableTextView indices 3 to 5, the right at 6 to 8 and the
   * top at 9 to 11.
   */
  public static final int leftDrawable=0x7f040317;

  public static final int leftDrawableHeight=0x7f040318;

  public static final int leftDrawableWidth=0x7f040319;

  /**
   * 最大显示数量
   */
  public static final int maxNumber=0x7f040398;

  /**
   * maxTextSize and minTextSize form the FontFitTextView array, at indices 0 and 1 respectively.
   */
  public static final int maxTextSize=0x7f04039a;

  public static final int minTextSize=0x7f0403a5;

  /**
   * 圆角
   */
  public static final int radius=0x7f04042d;

  public static final int rightDrawable=0x7f040443;

  public static final int rightDrawableHeight=0x7f040444;

  public static final int rightDrawableWidth=0x7f040445;

  /**
   * 描边颜色
   */
  public static final int strokeColor=0x7f0404f4;

  /**
   * 选中描边颜色
   */
  public static final int strokeColorSelected=0x7f0404f5;

  /**
   * 描边宽度
   */
  public static final int strokeWidth=0x7f0404f6;

  /**
   * 文本颜色
   */
  public static final int textColor=0x7f040559;

  /**
   * 选中文本颜色
   */
  public static final int textColorSelected=0x7f04055c;

  public static final int topDrawable=0x7f0405b0;

  public static final int topDrawableHeight=0x7f0405b1;

  public static final int topDrawableWidth=0x7f0405b2;

  /**
   * triangle_color and triangle_gravity are the two entries of the TriangleView array, in that
   * order.
   */
  public static final int triangle_color=0x7f0405c9;

  public static final int triangle_gravity=0x7f0405ca;

  private R$attr() {}
}
