/*
 * Constant int view ids for this module; as static final primitives set from literals, they are
 * inlined at every use site, so code compiled against one value keeps it until rebuilt.
 */
package com.pridatro.biz.voc;

public final class R$id {
  public static final int btnSubmit=0x7f0900a8;

  public static final int centerDivider=0x7f0900c2;

  public static final int clProblemDetail=0x7f0900e2;

  public static final int editOtherReason=0x7f09014b;

  public static final int ivClose=0x7f0901cd;

  public static final int rvProblem=0x7f0902ef;

  public static final int tvNoProblem=0x7f0903f6;

  public static final int tvProblem=0x7f09040c;

  public static final int tvProblemMaxDesc=0x7f09040f;

  public static final int tvSubTitle=0x7f09041b;

  public static final int tvTitle=0x7f090427;

  public static final int vDashDivider=0x7f090473;

  private R$id() {}
}
