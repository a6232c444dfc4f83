/*
 * Holds the single style resource id of this module as a constant int.
 */
package com.pridatro.biz.voc;

public final class R$style {
  public static final int DialogBottomStyle=0x7f120128;

  private R$style() {}
}
