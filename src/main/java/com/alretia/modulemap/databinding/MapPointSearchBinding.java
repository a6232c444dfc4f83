/*
 * Holds the six views of the map point search layout, from the input field etInput to the plain
 * view vLine. Callers either inflate the layout or bind an existing view. bind checks the children
 * in a fixed order and constructs the binding only when all are present; otherwise a
 * NullPointerException carries the first missing id's resource name.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.modulemap.R;

public final class MapPointSearchBinding implements ViewBinding {
  /**
   * Top of the layout as returned by getRoot; the cast in bind needs it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llSwitchPlace;

  @NonNull
  public final TextView tvCurrentCity;

  @NonNull
  public final View vLine;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private MapPointSearchBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText etInput,
      @NonNull ImageView ivClear, @NonNull ImageView ivSearch,
      @NonNull LinearLayout llSwitchPlace, @NonNull TextView tvCurrentCity,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivClear = ivClear;
    this.ivSearch = ivSearch;
    this.llSwitchPlace = llSwitchPlace;
    this.tvCurrentCity = tvCurrentCity;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPointSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflation with no parent and no attaching, so the root keeps no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPointSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the search layout's own root rather than the parent.
    // addView attaches it only when attachToParent is true, which requires a parent.
    View root = inflater.inflate(R.layout.layout_map_point_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPointSearchBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.et_input;
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_switch_place;
      LinearLayout llSwitchPlace = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchPlace == null) {
        break missingId;
      }

      id = R.id.tv_current_city;
      TextView tvCurrentCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCity == null) {
        break missingId;
      }

      // vLine is bound as a plain View, so any view type with this id satisfies the lookup. As the
      // last check, it is reported only when the five views before it were found.
      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new MapPointSearchBinding((LinearLayout) rootView, etInput, ivClear, ivSearch,
          llSwitchPlace, tvCurrentCity, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
