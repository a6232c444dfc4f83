/*
 * Constant int ids of the common library's five animation resources; the animation definitions are
 * loaded from these ids at run time.
 */
package com.pridatro.lib.common;

public final class R$anim {
  public static final int activity_hold=0x7f01000d;

  public static final int dialog_fade_in=0x7f01003b;

  public static final int dialog_fade_out=0x7f01003c;

  public static final int enter_activity_anim=0x7f01003d;

  public static final int exit_activity_anim=0x7f01003e;

  private R$anim() {}
}
