/*
 * Supplies the data-binding framework with this module's lookups. collectDependencies returns
 * eight other mappers so their layouts and variable names can be found. The local tables hold no
 * layouts and only the names "_all" and "viewModel". Both getDataBinder overloads read
 * INTERNAL_LAYOUT_ID_LOOKUP, find nothing and return null, so this class itself creates no
 * binding.
 */
package com.alretia.grab.module.trip;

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
   * Never filled after creation, so SparseIntArray.get returns its default of 0 for any layoutId
   * and the tag check is skipped.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // There are eight slots for the eight mappers added. The com.alretia.biz.user mapper added here
    // itself lists the baseAdapters, common, base and auth mappers, which also appear directly in
    // this list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.pridatro.biz.voc.DataBinderMapperImpl());
    result.add(new com.pridatro.lib.common.DataBinderMapperImpl());
    result.add(new com.alretia.biz.user.DataBinderMapperImpl());
    result.add(new com.alretia.lib.base.DataBinderMapperImpl());
    result.add(new com.alretia.module.auth.DataBinderMapperImpl());
    result.add(new com.alretia.modulemap.DataBinderMapperImpl());
    result.add(new com.alretia.modulepayment.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 return null.
    String tmpBRName = BrIdMap.sKeys.get(localId);
    return tmpBRName;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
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
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // With an empty LayoutIdMap, every non-null tag yields 0, the same result as a null tag.
    Integer tmpVal = LayoutIdMap.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Returning early here keeps views[0] from being read on a null or empty array.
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

  public static final class LayoutIdMap {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    private LayoutIdMap() {}
  }

  public static final class BrIdMap {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }

    private BrIdMap() {}
  }
}
