/*
 * Resource ids for this module's two dialog animations, kept as constant ints.
 */
package com.pridatro.biz.voc;

public final class R$anim {
  public static final int dialog_bottom_in=0x7f010039;

  public static final int dialog_bottom_out=0x7f01003a;

  private R$anim() {}
}
