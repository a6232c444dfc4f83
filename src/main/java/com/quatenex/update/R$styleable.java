/*
 * Groups the progress button's attributes so they can be read together from one styled attribute
 * set.
 */
package com.quatenex.update;

public final class R$styleable {
  /**
   * Entries equal the R$attr constants in declaration order, so index 3 yields 2130969634,
   * progress_btn_border_width; reordering either side breaks the index constants below.
   */
  public static final int[] DownloadProgressButton = new int[] {
    2130969631, 2130969632, 2130969633, 2130969634, 2130969635, 2130969636,
    2130969637
  };

  public static final int DownloadProgressButton_progress_btn_background_color = 0;

  public static final int DownloadProgressButton_progress_btn_background_second_color = 1;

  public static final int DownloadProgressButton_progress_btn_ball_style = 2;

  public static final int DownloadProgressButton_progress_btn_border_width = 3;

  public static final int DownloadProgressButton_progress_btn_radius = 4;

  public static final int DownloadProgressButton_progress_btn_text_color = 5;

  public static final int DownloadProgressButton_progress_btn_text_cover_color = 6;

  private R$styleable() {}
}
