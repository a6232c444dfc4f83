/*
 * Binding-variable ids of the base library's data-binding layouts: 0 is the whole-object id and 1
 * the viewModel variable of dialog_loading.
 */
package com.alretia.lib.base;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
