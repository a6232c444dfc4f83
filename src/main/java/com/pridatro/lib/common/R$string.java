/*
 * Holds one string resource id, whose text is resolved at run time.
 */
package com.pridatro.lib.common;

public final class R$string {
  public static final int fontFamilyMedium=0x7f1100cf;

  private R$string() {}
}
