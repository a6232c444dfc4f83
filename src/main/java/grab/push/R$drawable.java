/*
 * Static integer identifiers for push drawable resources, named for the dialog buttons, logo, the
 * not-reminder default and selected states, and a tips background; not instantiable.
 */
package grab.push;

public final class R$drawable {
  public static final int push_cancel_btn_bg = 2131231095;
  
  public static final int push_confirm_btn_bg = 2131231096;
  
  public static final int push_logo = 2131231097;
  
  public static final int push_logo_bg = 2131231098;
  
  public static final int push_not_reminder_select_def = 2131231099;
  
  public static final int push_not_reminder_selected = 2131231100;
  
  public static final int push_permission_tips_bg = 2131231101;
  
  private R$drawable() {}
}
