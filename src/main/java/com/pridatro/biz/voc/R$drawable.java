/*
 * Int ids naming this module's four drawable resources; the private constructor keeps the holder
 * from being instantiated.
 */
package com.pridatro.biz.voc;

public final class R$drawable {
  public static final int ic_has_question=0x7f0800fe;

  public static final int ic_no_question=0x7f080113;

  public static final int ic_question=0x7f080117;

  public static final int ic_submit_success=0x7f08011b;

  private R$drawable() {}
}
