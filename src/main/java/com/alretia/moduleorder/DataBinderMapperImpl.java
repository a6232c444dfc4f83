/*
 * Maps layouts and binding ids to data-binding objects for this module, which declares no layouts
 * of its own. Its layout table is empty, so every layout lookup ends in null or 0.
 * collectDependencies names the mappers of the libraries it relies on, and BrIdLookup names
 * binding ids 0 and 1. All tables are static and filled once when their classes load.
 */
package com.alretia.moduleorder;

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
     * Maps a layout id to an internal index. It is never filled, so get returns 0 for every key
     * and neither getDataBinder overload builds a binding.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // A fresh list of fresh mapper instances is built on each call, in the order added here.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.pridatro.lib.common.DataBinderMapperImpl());
        arrayList.add(new com.alretia.lib.base.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Throws only when the layout is known here and the view has no tag; with the empty table
        // the first test always holds, so null is returned.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, so no index error can occur.
        // Only the first view's tag is checked.
        if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag, or one absent from LayoutIdLookup, gives 0. The assignment inside the
        // condition saves a second map lookup.
        if (tag == null || (tmpVal = LayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int id) {
        // SparseArray.get yields null for ids with no entry, so 1 gives viewModel and 2 gives
        // null.
        return BrIdLookup.sKeys.get(id);
    }

    public static final class LayoutIdLookup {
        /**
         * Maps tags to layout ids. It is left empty, so getLayoutId never finds a match.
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
            // Ids 0 and 1 are the only binding ids that have names here.
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }
}
