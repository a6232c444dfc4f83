/*
 * Supplies the int ids that name single views inside inflated layouts, used to look views up and
 * to tell click sources apart. Values rise strictly in the order of the field names sorted by
 * character code, so no two fields share a value. Each field is a static final constant, so it can
 * serve as a case label in a switch over a view id. A repeated value would make such a switch fail
 * to compile with duplicate labels.
 */
package com.alretia.moduleprofile;

public final class R$id {
  /**
   * All ids share the upper half 0x7f09, and only the low 16 bits differ, running from 0x0095 here
   * up to 0x0452 at the end of the class. btnConfirm and btnConfirmAdd are one apart only because
   * one name extends the other in sort order.
   */
  public static final int btnConfirm = 0x7f090095;

  public static final int btnConfirmAdd = 0x7f090096;

  public static final int btnFeedbackContinue = 0x7f09009b;

  public static final int btnFeedbackNumber = 0x7f09009c;

  public static final int btnNewFeedback = 0x7f09009f;

  public static final int btnShareLogDesc = 0x7f0900a7;

  public static final int btnSubmit = 0x7f0900a8;

  public static final int checkUpdate = 0x7f0900cb;

  public static final int clChoiceTrip = 0x7f0900d3;

  public static final int clContact = 0x7f0900d5;

  public static final int clProblem = 0x7f0900e1;

  public static final int clUserInfo = 0x7f0900e7;

  /**
   * confirm_button follows clUserInfo because "o" sorts after "l". Underscore names are mixed with
   * camelCase ones, so search by exact spelling rather than by naming style.
   */
  public static final int confirm_button = 0x7f0900f9;

  public static final int country_code = 0x7f090109;

  public static final int current_phone = 0x7f090110;

  public static final int divider = 0x7f090131;

  public static final int editContact = 0x7f090146;

  public static final int editContactPhone = 0x7f090147;

  public static final int editEmail = 0x7f090148;

  public static final int editFullName = 0x7f090149;

  public static final int editNickname = 0x7f09014a;

  public static final int editProblem = 0x7f09014c;

  public static final int emailCell = 0x7f09014f;

  public static final int emergencyContactCell = 0x7f090151;

  public static final int error_message = 0x7f09015c;

  public static final int feedback = 0x7f09016b;

  public static final int flImages = 0x7f09017f;

  public static final int flProblem = 0x7f090181;

  public static final int flUploadMedia = 0x7f090185;

  /**
   * Gaps such as 0x7f0901c8 to 0x7f0901cd show that values are not contiguous. Look each id up by
   * its field and never by adding an offset to a neighbour.
   */
  public static final int ivAvatar = 0x7f0901c8;

  public static final int ivClose = 0x7f0901cd;

  public static final int ivEmpty = 0x7f0901d7;

  public static final int ivIcon = 0x7f0901da;

  public static final int ivRightArrow = 0x7f0901df;

  public static final int ivService = 0x7f0901e1;

  public static final int ivShareLog = 0x7f0901e2;

  public static final int ivSpace = 0x7f0901e3;

  public static final int ivUpload = 0x7f0901e7;

  /**
   * iv_message lands after ivUpload because the underscore (0x5F) sorts after every uppercase
   * letter but before every lowercase one. ll_unread and tv_logout follow the same rule.
   */
  public static final int iv_message = 0x7f0901f4;

  public static final int llEmptyView = 0x7f090226;

  public static final int llInput = 0x7f090228;

  public static final int llTipDesc = 0x7f090232;

  public static final int ll_unread = 0x7f09023d;

  public static final int mcvQuestionAndGuide = 0x7f090269;

  public static final int nameDivider = 0x7f09028f;

  public static final int phoneDivider = 0x7f0902bc;

  /**
   * phone_input is 0x7f0902bd, one past phoneDivider, because the uppercase "D" sorts before "_".
   * For the same reason trip_cell_view comes after tripCell.
   */
  public static final int phone_input = 0x7f0902bd;

  public static final int progressView = 0x7f0902c7;

  public static final int redDot = 0x7f0902d4;

  public static final int rvCountryCode = 0x7f0902e8;

  public static final int rvFeedBack = 0x7f0902eb;

  public static final int rvFeedBackDetail = 0x7f0902ec;

  public static final int serviceCenter = 0x7f090322;

  public static final int titleBar = 0x7f09037c;

  public static final int triangleView = 0x7f090393;

  public static final int tripCell = 0x7f090394;

  public static final int trip_cell_view = 0x7f090397;

  public static final int tvAutoShareTrip = 0x7f0903a1;

  public static final int tvCellBusinessName = 0x7f0903ad;

  public static final int tvChoiceTrip = 0x7f0903b0;

  public static final int tvConfirmDesc = 0x7f0903b6;

  public static final int tvConfirmModify = 0x7f0903b7;

  public static final int tvContactTip = 0x7f0903b9;

  public static final int tvContactType = 0x7f0903ba;

  public static final int tvCountryCode = 0x7f0903be;

  public static final int tvCountryName = 0x7f0903bf;

  public static final int tvDebugInfo = 0x7f0903c6;

  public static final int tvDesc = 0x7f0903c8;

  public static final int tvEmail = 0x7f0903d1;

  public static final int tvEmptyData = 0x7f0903d3;

  public static final int tvFeedBackProcessTime = 0x7f0903d4;

  public static final int tvFeedBackTime = 0x7f0903d5;

  public static final int tvFeedbackNumber = 0x7f0903d6;

  public static final int tvFeedbackNumberTitle = 0x7f0903d7;

  public static final int tvFeedbackProblem = 0x7f0903d8;

  public static final int tvFeedbackTime = 0x7f0903d9;

  public static final int tvFeedbackTitle = 0x7f0903da;

  public static final int tvFullName = 0x7f0903db;

  public static final int tvInputError = 0x7f0903e0;

  public static final int tvLogoutConfirm = 0x7f0903ee;

  public static final int tvModifyEmail = 0x7f0903f1;

  public static final int tvModifyNickname = 0x7f0903f2;

  public static final int tvNickname = 0x7f0903f5;

  public static final int tvProblemDesc = 0x7f09040d;

  public static final int tvProblemDetail = 0x7f09040e;

  public static final int tvProblemMaxDesc = 0x7f09040f;

  public static final int tvProblemTip = 0x7f090410;

  public static final int tvProblemType = 0x7f090411;

  public static final int tvSelectCountryCode = 0x7f090417;

  public static final int tvState = 0x7f09041a;

  public static final int tvSuggestion = 0x7f09041c;

  public static final int tvTripNumbers = 0x7f09042f;

  public static final int tvTripOrder = 0x7f090430;

  public static final int tvUpdateNickname = 0x7f090435;

  public static final int tvUploadMedia = 0x7f090436;

  /**
   * tv_logout and tv_message_num hold the two highest values, 0x7f090450 and 0x7f090452, because
   * "_" sorts after every uppercase letter that follows "tv" in the other names.
   */
  public static final int tv_logout = 0x7f090450;

  public static final int tv_message_num = 0x7f090452;

  /**
   * The private constructor stops instantiation, so these ids are only read as static fields.
   */
  private R$id() {}
}
