/*
 * Holds integer identifiers for the custom attributes of a progress button, which R$styleable
 * repeats in the same order.
 */
package com.quatenex.update;

public final class R$attr {
  public static final int progress_btn_background_color = 2130969631;

  public static final int progress_btn_background_second_color = 2130969632;

  public static final int progress_btn_ball_style = 2130969633;

  public static final int progress_btn_border_width = 2130969634;

  public static final int progress_btn_radius = 2130969635;

  public static final int progress_btn_text_color = 2130969636;

  public static final int progress_btn_text_cover_color = 2130969637;

  /**
   * Private constructor keeps this constants-only class from being instantiated.
   */
  private R$attr() {}
}
