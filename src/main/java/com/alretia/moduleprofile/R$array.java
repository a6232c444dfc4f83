/*
 * Holds the compile-time int handle for one array resource lookup.
 */
package com.alretia.moduleprofile;

public final class R$array {
  public static final int problem_types = 0x7f030001;

  private R$array() {}
}
