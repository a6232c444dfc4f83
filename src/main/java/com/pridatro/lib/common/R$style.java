/*
 * Style resource ids of the common library, kept as constant ints.
 */
package com.pridatro.lib.common;

public final class R$style {
  public static final int CustomDialogTheme=0x7f120122;

  public static final int DialogFadeAnimation=0x7f120129;

  public static final int halfWeb=0x7f12047f;

  private R$style() {}
}
