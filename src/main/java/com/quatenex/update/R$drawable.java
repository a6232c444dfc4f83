/*
 * Holds the single identifier for the update dialog's background drawable.
 */
package com.quatenex.update;

public final class R$drawable {
  public static final int version_update_bg = 2131231145;

  private R$drawable() {}
}
