/*
 * Binds the map_favorites_poi_fragment layout, a ConstraintLayout whose one required child is a
 * SuperRecyclerView: inflate expands the layout and hands the root to bind, which finds the list
 * by id and wraps both, or throws naming rvList if it is absent.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.modulemap.R;

import xml.ui.view.recycler_view.SuperRecyclerView;

public final class FavoritesPoiFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SuperRecyclerView rvList;

    private FavoritesPoiFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull SuperRecyclerView rvList) {
        this.rootView = rootView;
        this.rvList = rvList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FavoritesPoiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FavoritesPoiFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build the root's layout params; addView below attaches, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.map_favorites_poi_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoritesPoiFragmentBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id for the error below.
        int id;
        missingId: {
            id = R.id.rvList;
            // A view with id rvList of another class fails here with ClassCastException instead of
            // the missing-view message.
            SuperRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            // The cast requires the root of the layout to be a ConstraintLayout.
            return new FavoritesPoiFragmentBinding((ConstraintLayout) rootView, rvList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
