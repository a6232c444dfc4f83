/*
 * Static integer view identifiers; ivIcon and vBg hold the same values as the matching constants
 * in grab.push.R$id.
 */
package grab.activity;

public final class R$id {
  public static final int banner = 2131296375;
  
  public static final int ivClose = 2131296717;
  
  public static final int ivContent = 2131296718;
  
  public static final int ivIcon = 2131296730;
  
  public static final int tvContent = 2131297211;
  
  public static final int vBg = 2131297393;
  
  private R$id() {}
}
