/*
 * Holds the single push permission dialog layout identifier; not instantiable.
 */
package grab.push;

public final class R$layout {
  public static final int push_permission_dialog = 2131493105;
  
  private R$layout() {}
}
