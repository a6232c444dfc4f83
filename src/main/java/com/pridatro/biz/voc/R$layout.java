/*
 * Int ids for the two layouts of this module, each a compile-time constant.
 */
package com.pridatro.biz.voc;

public final class R$layout {
  public static final int dialog_fragment_voc=0x7f0c0059;

  public static final int item_question=0x7f0c007f;

  private R$layout() {}
}
