/*
 * Dimension resource ids for the common library; each field holds only an id, and the size itself,
 * in whatever unit the resource declares, is read through Resources at run time.
 */
package com.pridatro.lib.common;

public final class R$dimen {
  public static final int button_max_radius=0x7f07005c;

  public static final int default_margin=0x7f070069;

  /**
   * The numbers in names such as dp_16 are part of the names only; nothing here ties a field to a
   * size, so check the dimension resource before relying on one.
   */
  public static final int dp_0=0x7f07009e;

  public static final int dp_1=0x7f07009f;

  public static final int dp_10=0x7f0700a0;

  public static final int dp_16=0x7f0700a1;

  public static final int dp_17=0x7f0700a2;

  public static final int dp_192=0x7f0700a3;

  public static final int dp_24=0x7f0700a4;

  public static final int dp_30=0x7f0700a5;

  public static final int dp_32=0x7f0700a6;

  public static final int dp_48=0x7f0700a7;

  public static final int dp_50=0x7f0700a8;

  public static final int dp_8=0x7f0700a9;

  public static final int dp_80=0x7f0700aa;

  public static final int item_height=0x7f0700d8;

  public static final int sp_10=0x7f070342;

  public static final int sp_11=0x7f070343;

  public static final int sp_12=0x7f070344;

  public static final int sp_14=0x7f070345;

  public static final int sp_16=0x7f070346;

  public static final int sp_18=0x7f070347;

  public static final int sp_24=0x7f070348;

  private R$dimen() {}
}
