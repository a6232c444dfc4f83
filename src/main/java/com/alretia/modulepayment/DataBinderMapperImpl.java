/*
 * Maps layouts and binding ids to data-binding objects for this module, which has no layouts of
 * its own. Its layout table is empty, so layout lookups always end in null or 0.
 * collectDependencies lists the mappers of the libraries this module relies on, and BrIdLookup
 * names binding ids 0 and 1. All tables are static and set once at class load.
 */
package com.alretia.modulepayment;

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
     * Maps a layout id to an internal index. Nothing is ever put in it, so get returns 0 for any
     * id and both getDataBinder overloads return null.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Each call builds a new list with new mapper instances, kept in the order added.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.pridatro.lib.common.DataBinderMapperImpl());
        arrayList.add(new com.alretia.lib.base.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The exception needs a known layout and an untagged view; since no layout is known, null
        // is returned.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array short-circuits to null before views[0] is touched. Only the first
        // view's tag is ever checked.
        if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // Returns 0 for a null tag or a tag not in LayoutIdLookup; assigning inside the test
        // avoids looking the tag up twice.
        if (tag == null || (tmpVal = LayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int id) {
        // Ids without an entry come back as null from SparseArray.get; for example, 0 gives _all
        // and 5 gives null.
        return BrIdLookup.sKeys.get(id);
    }

    public static final class LayoutIdLookup {
        /**
         * Tag-to-layout-id map, left empty, so every tag resolves to 0.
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
            // Only ids 0 and 1 are named; every other id has no name here.
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }
}
