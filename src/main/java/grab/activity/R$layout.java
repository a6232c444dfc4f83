/*
 * Static integer identifiers for five layout resources, covering the discount tag view and the
 * banner fragment, dialog and item layouts; not instantiable.
 */
package grab.activity;

public final class R$layout {
  public static final int activity_alipay_discount_tag_view = 2131492892;
  
  public static final int activity_banner_fragment = 2131492893;
  
  public static final int activity_vertical_banner_detail_dialog = 2131492915;
  
  public static final int activity_vertical_banner_fragment = 2131492916;
  
  public static final int activity_vertical_banner_item = 2131492917;
  
  private R$layout() {}
}
