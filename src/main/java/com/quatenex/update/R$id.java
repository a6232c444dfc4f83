/*
 * View identifiers used by the update layouts, plus two ids named after ball animation styles.
 */
package com.quatenex.update;

public final class R$id {
  public static final int STYLE_BALL_JUMP = 2131296276;

  public static final int STYLE_BALL_PULSE = 2131296277;

  public static final int btnConfirm = 2131296405;

  public static final int ivTitle = 2131296741;

  public static final int progressBar = 2131296966;

  public static final int tvContent = 2131297211;

  public static final int tvProgress = 2131297298;

  public static final int tvTitle = 2131297319;

  /**
   * No instances; only the static fields are used.
   */
  private R$id() {}
}
