/*
 * Static integer identifiers for drawable resources, named for discount, close, grab tips and
 * vertical banner graphics; the private constructor blocks instantiation.
 */
package grab.activity;

public final class R$drawable {
  public static final int activity_alipay_discount_bg = 2131230845;
  
  public static final int activity_alipay_discount_ic = 2131230846;
  
  public static final int activity_close_bg = 2131230847;
  
  public static final int activity_close_ic = 2131230848;
  
  public static final int activity_grab_tips_bg = 2131230849;
  
  public static final int activity_vertical_banner_bg = 2131230850;
  
  public static final int activity_vertical_banner_logo = 2131230851;
  
  private R$drawable() {}
}
