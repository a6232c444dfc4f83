/*
 * Constant int ids of the common library's six layout resources; the layout XML is inflated from
 * these ids at run time.
 */
package com.pridatro.lib.common;

public final class R$layout {
  public static final int activity_grab_web=0x7f0c0026;

  public static final int app_notice_dialog=0x7f0c0039;

  public static final int dialog_custom_common=0x7f0c0052;

  public static final int fragment_grab_web=0x7f0c0065;

  public static final int half_web_layout=0x7f0c006c;

  public static final int view_media_permission_tip=0x7f0c010b;

  private R$layout() {}
}
