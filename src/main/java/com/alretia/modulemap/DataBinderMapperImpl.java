/*
 * Answers data-binding lookups for com.alretia.modulemap: a view tagged
 * "layout/layout_select_start_and_end_0" gets a SelectStartAndEndBindingImpl, one tagged
 * "layout/layout_place_location_info_0" a PlaceLocationInfoBindingImpl. Dependencies: the base adapters' and the base library's mappers. Binding
 * ids 0 and 1 are _all and viewModel.
 */
package com.alretia.modulemap;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns layout ids and view tags into generated binding classes for two layouts.
 * INTERNAL_LAYOUT_ID_LOOKUP maps each R.layout id to a local code 1 or 2 that the single-view
 * getDataBinder switches on, and InnerLayoutIdLookup maps the same layouts' tags back to R.layout
 * ids for getLayoutId, so the two tables must list the same layouts with the same tags. The tables
 * are filled only during class initialisation, and each call builds its result anew.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a layout that is not
   * registered.
   */
  private static final int LAYOUT_LAYOUTSELECTSTARTANDEND = 1;

  private static final int LAYOUT_LAYOUTPLACELOCATIONINFO = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alretia.modulemap.R.layout.layout_select_start_and_end, LAYOUT_LAYOUTSELECTSTARTANDEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alretia.modulemap.R.layout.layout_place_location_info, LAYOUT_LAYOUTPLACELOCATIONINFO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId R.layout.layout_place_location_info gives code 2; a view tagged
      // "layout/layout_place_location_info_0" gets a new PlaceLocationInfoBindingImpl, any other
      // non-null tag throws IllegalArgumentException, and a null tag has already thrown above.
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTSELECTSTARTANDEND: {
          // The constant is the receiver of equals, so a tag that is not a String simply fails the
          // match.
          if ("layout/layout_select_start_and_end_0".equals(tag)) {
            return new com.alretia.modulemap.databinding.SelectStartAndEndBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_select_start_and_end is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLACELOCATIONINFO: {
          if ("layout/layout_place_location_info_0".equals(tag)) {
            return new com.alretia.modulemap.databinding.PlaceLocationInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_place_location_info is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unregistered layout id, whose local code is 0.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // No switch follows here, so after the tag check this overload returns null for every layout,
    // the two registered ones included.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag maps to null and comes back as 0 rather than being unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id other than 0 or 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.alretia.lib.base.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/layout_select_start_and_end_0", com.alretia.modulemap.R.layout.layout_select_start_and_end);
      sKeys.put("layout/layout_place_location_info_0", com.alretia.modulemap.R.layout.layout_place_location_info);
    }
  }
}
