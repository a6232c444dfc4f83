/*
 * Binding-variable ids of the map module's data-binding layouts: 0 is the whole-object id and 1
 * the viewModel variable of layout_place_location_info.
 */
package com.alretia.modulemap;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
