/*
 * Answers data-binding lookups at the app level. Its own layout tables are empty, so every local
 * layout lookup yields 0 or null. Real binders must come from the thirteen mappers in
 * collectDependencies, which include the login and trip module mappers. Locally it only names
 * binding variables 0 and 1.
 */
package com.alretia.grabandroid;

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
   * No entries are ever put, so lookups return the default 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 13 equals the number of mappers added. A new module's mapper needs
    // its own line here to take part in resolution.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.pridatro.biz.voc.DataBinderMapperImpl());
    result.add(new com.pridatro.lib.common.DataBinderMapperImpl());
    result.add(new com.alretia.biz.user.DataBinderMapperImpl());
    result.add(new com.alretia.grab.module.trip.DataBinderMapperImpl());
    result.add(new com.alretia.grab.modulelogin.DataBinderMapperImpl());
    result.add(new com.alretia.lib.base.DataBinderMapperImpl());
    result.add(new com.alretia.module.auth.DataBinderMapperImpl());
    result.add(new com.alretia.modulemain.DataBinderMapperImpl());
    result.add(new com.alretia.modulemap.DataBinderMapperImpl());
    result.add(new com.alretia.moduleorder.DataBinderMapperImpl());
    result.add(new com.alretia.modulepayment.DataBinderMapperImpl());
    result.add(new com.alretia.moduleprofile.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // This is always 0 with the empty lookup, so the tag check never runs and null is returned.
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
    // Guards the views[0] read below: a null or zero-length array returns null without indexing.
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
    // Null tags return 0 early; non-null tags miss the empty map and also return 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = AppLayoutIdKeys.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // 0 maps to "_all" and 1 to "viewModel"; other ids, such as 7, return null from
    // SparseArray.get.
    String tmpVal = AppBrIdKeys.sKeys.get(localId);
    return tmpVal;
  }

  public static final class AppBrIdKeys {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }

    private AppBrIdKeys() {
    }
  }

  public static final class AppLayoutIdKeys {
    /**
     * Created empty, with no static initializer filling it, so getLayoutId never finds a key.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    private AppLayoutIdKeys() {
    }
  }
}
