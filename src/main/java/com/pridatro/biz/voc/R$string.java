/*
 * Int ids of this module's string resources; the text itself is resolved through Resources at run
 * time and is not stored here.
 */
package com.pridatro.biz.voc;

public final class R$string {
  public static final int max_problem_desc=0x7f11012c;

  public static final int no_problem=0x7f110178;

  public static final int problem=0x7f1101b9;

  public static final int problem_desc=0x7f1101ba;

  public static final int submit=0x7f1101d9;

  private R$string() {}
}
