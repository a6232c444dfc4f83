/*
 * Binds map_search_result_fragment. inflate builds the tree under a ConstraintLayout, and bind
 * finds the single SuperRecyclerView child rvList, throwing a NullPointerException with rvList's
 * resource name when it is absent.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alretia.modulemap.R;

import androidx.viewbinding.ViewBindings;

import xml.ui.view.recycler_view.SuperRecyclerView;

public final class MapSearchResultFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SuperRecyclerView rvList;

  private MapSearchResultFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static MapSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so parent only contributes layout parameters. Attaching
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.map_search_result_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapSearchResultFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.rvList;
      SuperRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout's top element is not a
      // ConstraintLayout, even when rvList was found.
      return new MapSearchResultFragmentBinding((ConstraintLayout) rootView, rvList);
    }
    // Only the rvList lookup can break out of the block, so id is always R.id.rvList at this
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
