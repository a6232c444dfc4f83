/*
 * Maps string resource names to int handles that the platform resolves into text for the current
 * locale. Unlike the sibling classes, the values are written in decimal. For example, 2131820572
 * equals 0x7f11001c, so these follow the same pattern as the hex handles, with 0x7f11 as the
 * shared upper half. Values rise with the field names in sorted order.
 */
package com.alretia.moduleprofile;

public final class R$string {
  /**
   * The decimal form makes the gaps plain. add_success is 2131820572 and already_set is
   * 2131820634, 62 apart, so neighbouring handles cannot be computed from each other.
   */
  public static final int add_success = 2131820572;

  public static final int already_set = 2131820634;

  public static final int auto_share_trip = 2131820656;

  public static final int check_app_update = 2131820687;

  public static final int check_phone_or_email = 2131820689;

  public static final int choice_country = 2131820690;

  /**
   * confirm, confirm_desc and confirm_modify are 2131820694, 2131820696 and 2131820697. A name
   * that is a prefix of another sorts first, but a gap can still fall between them.
   */
  public static final int confirm = 2131820694;

  public static final int confirm_desc = 2131820696;

  public static final int confirm_modify = 2131820697;

  public static final int contact_information = 2131820700;

  public static final int current_email = 2131820703;

  public static final int current_nickname = 2131820704;

  public static final int customer_service_center = 2131820706;

  public static final int dysfunction = 2131820720;

  public static final int edit_contact_tip = 2131820721;

  public static final int edit_problem_tip = 2131820722;

  public static final int email = 2131820723;

  public static final int email_unset = 2131820724;

  public static final int emergency_contact = 2131820725;

  public static final int feedback_continue = 2131820743;

  public static final int feedback_detail = 2131820744;

  public static final int feedback_issue_number = 2131820745;

  public static final int feedback_issues = 2131820746;

  public static final int feedback_issues_number = 2131820747;

  public static final int feedback_pending_process = 2131820748;

  public static final int feedback_submit_success = 2131820749;

  public static final int file_is_too_large = 2131820750;

  public static final int go_give_feedback = 2131820755;

  public static final int history_feedback = 2131820763;

  public static final int logout_confirm = 2131820806;

  public static final int mine = 2131820845;

  public static final int modify_email = 2131820847;

  public static final int modify_nickname = 2131820848;

  public static final int modify_success = 2131820850;

  public static final int modify_userinfo = 2131820851;

  public static final int my_trip = 2131820914;

  public static final int name = 2131820915;

  public static final int no_history_feedback = 2131820917;

  public static final int not_include_special_symbols = 2131820921;

  public static final int other = 2131820950;

  public static final int please_add_emergency_contact = 2131820964;

  public static final int please_email_msg = 2131820965;

  public static final int please_enter_problem_desc = 2131820966;

  public static final int please_input_contact_name = 2131820967;

  public static final int please_input_contact_phone = 2131820968;

  public static final int please_input_new_nickname = 2131820969;

  public static final int please_input_phone_or_email = 2131820970;

  public static final int please_input_sure_phone = 2131820971;

  public static final int please_new_email_msg = 2131820972;

  public static final int please_nickname = 2131820973;

  public static final int problem_desc_and_suggestions = 2131820987;

  public static final int problems_and_suggestions = 2131820988;

  public static final int product_suggestion = 2131820989;

  public static final int question_and_guide = 2131820992;

  public static final int select_problem_type = 2131821007;

  public static final int service = 2131821009;

  public static final int share_app_logs = 2131821011;

  public static final int submit = 2131821017;

  /**
   * submit, submit_fail and submitting are consecutive, 2131821017 to 2131821019, because their
   * names sort back to back with no other entry between.
   */
  public static final int submit_fail = 2131821018;

  public static final int submitting = 2131821019;

  public static final int sure_add = 2131821022;

  public static final int thank_trust_and_support = 2131821024;

  public static final int trip_share_desc = 2131821031;

  public static final int un_set = 2131821037;

  /**
   * upload_pic_or_video holds the highest value, 2131821044, which is 0x7f1101f4, or 500 above
   * 0x7f110000.
   */
  public static final int upload_pic_or_video = 2131821044;

  /**
   * The private constructor prevents instances. Because these fields are static final constants,
   * they may be used as switch case labels, and their values are copied into callers at compile
   * time.
   */
  private R$string() {}
}
