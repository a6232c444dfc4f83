/*
 * Answers data-binding lookups for the login module. Its own tables map no layouts, so local
 * layout queries resolve to 0 or null, and binders must come from the five mappers returned by
 * collectDependencies. The only local data is the names of binding variables 0 and 1.
 */
package com.alretia.grab.modulelogin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * No entries are ever put, so get returns the SparseIntArray default of 0 for every layout id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.pridatro.lib.common.DataBinderMapperImpl());
    result.add(new com.alretia.biz.user.DataBinderMapperImpl());
    result.add(new com.alretia.lib.base.DataBinderMapperImpl());
    result.add(new com.alretia.module.auth.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // With the empty lookup this is always 0, so the tag check is skipped and null is returned for
    // any layout id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check runs before views[0] is read, so a null or zero-length array returns null instead
    // of throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null tag returns 0 early. Any other tag also yields 0 because the map is empty: get
    // returns null and the ternary turns it into 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LoginLayoutIdKeys.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 gives "_all", 1 gives "viewModel", and any other id, such as 2, gives null.
    String tmpVal = LoginBrIdKeys.sKeys.get(localId);
    return tmpVal;
  }

  public static final class LoginBrIdKeys {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }

    private LoginBrIdKeys() {
    }
  }

  public static final class LoginLayoutIdKeys {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    private LoginLayoutIdKeys() {
    }
  }
}
