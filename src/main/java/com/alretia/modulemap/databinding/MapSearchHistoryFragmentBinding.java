/*
 * Binds the map_search_history_fragment layout, a NestedScrollView root with two included
 * sections. bind finds the root of each included section by id and wraps it in its own binding
 * class, so callers reach the inner views through layoutAirport and layoutHistory.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.alretia.modulemap.R;
import androidx.viewbinding.ViewBindings;

public final class MapSearchHistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LayoutCityAirportsBinding layoutAirport;

  @NonNull
  public final LayoutHistoryRecordBinding layoutHistory;

  private MapSearchHistoryFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutCityAirportsBinding layoutAirport,
      @NonNull LayoutHistoryRecordBinding layoutHistory) {
    this.rootView = rootView;
    this.layoutAirport = layoutAirport;
    this.layoutHistory = layoutHistory;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSearchHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapSearchHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_search_history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not the parent, because the inflate call above passed
    // attachToRoot false.
    return bind(root);
  }

  @NonNull
  public static MapSearchHistoryFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Each included view is checked for null before its nested bind is called. A missing include
    // is therefore reported here with its own id, for example R.id.layoutHistory, and its nested
    // bind is never called.
    missingId: {
      id = R.id.layoutAirport;
      View layoutAirport = ViewBindings.findChildViewById(rootView, id);
      if (layoutAirport == null) {
        break missingId;
      }
      LayoutCityAirportsBinding binding_layoutAirport = LayoutCityAirportsBinding.bind(layoutAirport);

      id = R.id.layoutHistory;
      View layoutHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistory == null) {
        break missingId;
      }
      LayoutHistoryRecordBinding binding_layoutHistory = LayoutHistoryRecordBinding.bind(layoutHistory);

      // The root must be a NestedScrollView for this cast to succeed.
      return new MapSearchHistoryFragmentBinding((NestedScrollView) rootView, binding_layoutAirport,
          binding_layoutHistory);
    }
    // id is the last include looked up, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
