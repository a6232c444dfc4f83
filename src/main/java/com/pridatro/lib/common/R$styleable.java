/*
 * Index constants and attribute arrays for the common library's custom view attributes. A view
 * passes an array such as CommonButton to obtainStyledAttributes and reads each value at the
 * matching index constant. Each array lists its attribute ids in ascending order, as
 * obtainStyledAttributes expects. For example, CommonButton_radius=5 points at 0x7f04042d, the
 * sixth entry, which equals R$attr.radius.
 */
package com.pridatro.lib.common;

public final class R$styleable {
  /**
   * The CommonButton_ indices 0 to 10 follow the order of the CommonButton array; reordering
   * either side makes a read return another attribute's value.
   */
  public static final int CommonButton_backgroundColors_disable=0;

  public static final int CommonButton_backgroundColors_normal=1;

  public static final int CommonButton_backgroundColors_pressed=2;

  public static final int CommonButton_backgroundColors_selected=3;

  public static final int CommonButton_gradientOrientation=4;

  public static final int CommonButton_radius=5;

  public static final int CommonButton_strokeColor=6;

  public static final int CommonButton_strokeColorSelected=7;

  public static final int CommonButton_strokeWidth=8;

  public static final int CommonButton_textColor=9;

  public static final int CommonButton_textColorSelected=10;

  /**
   * Example: DrawableTextView_leftDrawableWidth=5 selects 0x7f040319, which is
   * R$attr.leftDrawableWidth.
   */
  public static final int DrawableTextView_bottomDrawable=0;

  public static final int DrawableTextView_bottomDrawableHeight=1;

  public static final int DrawableTextView_bottomDrawableWidth=2;

  public static final int DrawableTextView_leftDrawable=3;

  public static final int DrawableTextView_leftDrawableHeight=4;

  public static final int DrawableTextView_leftDrawableWidth=5;

  public static final int DrawableTextView_rightDrawable=6;

  public static final int DrawableTextView_rightDrawableHeight=7;

  public static final int DrawableTextView_rightDrawableWidth=8;

  public static final int DrawableTextView_topDrawable=9;

  public static final int DrawableTextView_topDrawableHeight=10;

  public static final int DrawableTextView_topDrawableWidth=11;

  /**
   * Indices 0 and 1 point to the two values not taken from R$attr; they come first because they
   * are the smallest in the sorted array.
   */
  public static final int FloatLayout_android_gravity=0;

  /**
   * 最大行数
   */
  public static final int FloatLayout_android_maxLines=1;

  /**
   * 列间距
   */
  public static final int FloatLayout_childHorizontalSpacing=2;

  /**
   * 行间距
   */
  public static final int FloatLayout_childVerticalSpacing=3;

  /**
   * 最大显示数量
   */
  public static final int FloatLayout_maxNumber=4;

  public static final int FontFitTextView_maxTextSize=0;

  public static final int FontFitTextView_minTextSize=1;

  public static final int TriangleView_triangle_color=0;

  public static final int TriangleView_triangle_gravity=1;

  /**
   * Reading with this array yields a TypedArray whose slot 0 holds backgroundColors_disable and
   * whose slot 10 holds textColorSelected.
   */
  public static final int[] CommonButton = {
			0x7f04004e, 0x7f04004f, 0x7f040050, 0x7f040051,
			0x7f040267, 0x7f04042d, 0x7f0404f4, 0x7f0404f5,
			0x7f0404f6, 0x7f040559, 0x7f04055c
	};

  public static final int[] DrawableTextView = {
			0x7f04009a, 0x7f04009b, 0x7f04009c, 0x7f040317,
			0x7f040318, 0x7f040319, 0x7f040443, 0x7f040444,
			0x7f040445, 0x7f0405b0, 0x7f0405b1, 0x7f0405b2
	};

  public static final int[] FloatLayout = {
			0x010100af, 0x01010153, 0x7f0400e9, 0x7f0400eb,
			0x7f040398
	};

  public static final int[] FontFitTextView = {
			0x7f04039a, 0x7f0403a5
	};

  public static final int[] TriangleView = {
			0x7f0405c9, 0x7f0405ca
	};

  private R$styleable() {}
}
