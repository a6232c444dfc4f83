/*
 * Maps layouts and binding ids to data-binding objects for this module, which declares no layouts
 * of its own. With its layout table empty, layout lookups always yield null or 0.
 * collectDependencies names five mappers, including user and auth modules beyond the common set.
 * BrIdLookup gives names for binding ids 0 and 1. All tables are static and filled once at class
 * load.
 */
package com.alretia.moduleprofile;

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
     * Maps a layout id to an internal index. It has no entries, so get returns 0 for every id and
     * neither getDataBinder overload ever builds a binding.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Capacity matches the five mappers added. A new list of new instances is returned on
        // every call, in this order.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(5);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.pridatro.lib.common.DataBinderMapperImpl());
        arrayList.add(new com.alretia.biz.user.DataBinderMapperImpl());
        arrayList.add(new com.alretia.lib.base.DataBinderMapperImpl());
        arrayList.add(new com.alretia.module.auth.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Throws only for a layout known here whose view has no tag; with the empty table the
        // first test is always true, giving null.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read. Only the first view's tag
        // matters.
        if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag or one missing from LayoutIdLookup gives 0. The assignment in the condition
        // keeps it to one map lookup.
        if (tag == null || (tmpVal = LayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for an id with no entry, so 1 gives viewModel and 3 gives
        // null.
        return BrIdLookup.sKeys.get(id);
    }

    public static final class LayoutIdLookup {
        /**
         * Tag-to-layout-id map, never filled, so getLayoutId cannot find a match.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(0);

        private LayoutIdLookup() {
        }
    }

    public static final class BrIdLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        private BrIdLookup() {
        }

        static {
            // Ids 0 and 1 are the only names registered; lookups for any other id return null.
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }
}
