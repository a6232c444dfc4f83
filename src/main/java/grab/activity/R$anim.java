/*
 * Static integer identifiers for two animation resources; the private constructor blocks
 * instantiation.
 */
package grab.activity;

public final class R$anim {
  public static final int activity_bottom_in_anim = 2130771980;
  
  public static final int activity_top_out_anim = 2130771982;
  
  private R$anim() {}
}
