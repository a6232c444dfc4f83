/*
 * Holds the int handles of layout resources, which are passed to layout inflation to build view
 * hierarchies. Values rise with the field names in sorted order and skip numbers, for example from
 * 0x7f0c0025 to 0x7f0c002a. Each handle must therefore be referenced by its field and never
 * computed.
 */
package com.alretia.moduleprofile;

public final class R$layout {
  /**
   * Each field name mirrors a layout resource name, so callers reach a layout only through the
   * exact spelling shown here.
   */
  public static final int activity_emergency_activity = 0x7f0c0020;

  public static final int activity_feedback = 0x7f0c0022;

  public static final int activity_feedback_detail = 0x7f0c0023;

  public static final int activity_feedback_history = 0x7f0c0024;

  public static final int activity_feedback_success = 0x7f0c0025;

  public static final int activity_mine = 0x7f0c002a;

  public static final int activity_modify_phone_number = 0x7f0c002b;

  public static final int cell_country_code = 0x7f0c003d;

  /**
   * This entry sorts before dialog_fragment_logout because "j" precedes "m", which is why it holds
   * the lower value 0x7f0c0054.
   */
  public static final int dialog_fragjment_phone_country_code = 0x7f0c0054;

  public static final int dialog_fragment_logout = 0x7f0c0056;

  public static final int dialog_fragment_modify_email = 0x7f0c0057;

  public static final int dialog_fragment_modify_nickname = 0x7f0c0058;

  public static final int item_feedback = 0x7f0c007b;

  public static final int item_feedback_detail_problem = 0x7f0c007c;

  public static final int item_feedback_detail_reply = 0x7f0c007d;

  public static final int mine_cell_view = 0x7f0c00c0;

  public static final int view_feedback_empty = 0x7f0c0109;

  public static final int view_upload_media = 0x7f0c0115;

  private R$layout() {}
}
