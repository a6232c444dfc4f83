/*
 * Static view identifiers for the push package; ivIcon and vBg share their values with
 * grab.activity.R$id, so either class's constant gives the same ID.
 */
package grab.push;

public final class R$id {
  public static final int btnCancel = 2131296402;
  
  public static final int btnConfirm = 2131296405;
  
  public static final int ivIcon = 2131296730;
  
  public static final int tvDesc = 2131297224;
  
  public static final int tvNotReminder = 2131297271;
  
  public static final int tvTitle = 2131297319;
  
  public static final int vBg = 2131297393;
  
  private R$id() {}
}
