/*
 * Constant int ids for views and named elements of the common library; each is a static final int
 * set from a literal, so callers compile the value into their own code and see a change only when
 * rebuilt.
 */
package com.pridatro.lib.common;

public final class R$id {
  public static final int bottom=0x7f090088;

  public static final int clLoadView=0x7f0900dc;

  public static final int cl_empty=0x7f0900ea;

  public static final int dialog_message=0x7f090125;

  public static final int dialog_negative_button=0x7f090126;

  public static final int dialog_positive_button=0x7f090127;

  public static final int dialog_title=0x7f090128;

  public static final int flHalfWeb=0x7f09017e;

  public static final int halfRoot=0x7f090199;

  public static final int ivIcon=0x7f0901da;

  public static final int ivWarning=0x7f0901e8;

  public static final int layoutPermissionTip=0x7f09020c;

  /**
   * left, right, top, bottom and combined names such as left_right are ids like the rest; nothing
   * in this class records which attribute or view uses them.
   */
  public static final int left=0x7f090215;

  public static final int leftBottom_rightTop=0x7f090216;

  public static final int leftTop_rightBottom=0x7f090218;

  public static final int left_right=0x7f090219;

  public static final int loadView=0x7f09023e;

  public static final int right=0x7f0902db;

  public static final int titleBar=0x7f09037c;

  public static final int top=0x7f090382;

  public static final int top_bottom=0x7f090388;

  public static final int tvContent=0x7f0903bb;

  public static final int tvKnowBtn=0x7f0903e1;

  public static final int tvNoticeTime=0x7f0903f8;

  public static final int tvNoticeTitle=0x7f0903f9;

  public static final int tvTipDesc=0x7f090424;

  public static final int tvTipTitle=0x7f090425;

  public static final int webView=0x7f0904a3;

  private R$id() {}
}
