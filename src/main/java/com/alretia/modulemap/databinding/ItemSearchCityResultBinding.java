/*
 * Binds item_search_city_result, a ConstraintLayout row with a divider, two image views and two
 * text views. bind fetches the five children in declaration order and passes them to the private
 * constructor, so a binding exists only when all five were found. The first missing id, in the
 * order divider, ivLocation, ivRightArrow, tvCityName, tvCountryName, is the one named in the
 * thrown NullPointerException.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alretia.modulemap.R;

import androidx.viewbinding.ViewBindings;

public final class ItemSearchCityResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View because bind applies no cast to it, so a view of any class with that id
   * satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivLocation;

  @NonNull
  public final AppCompatImageView ivRightArrow;

  @NonNull
  public final AppCompatTextView tvCityName;

  @NonNull
  public final AppCompatTextView tvCountryName;

  private ItemSearchCityResultBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView ivLocation, @NonNull AppCompatImageView ivRightArrow,
      @NonNull AppCompatTextView tvCityName, @NonNull AppCompatTextView tvCountryName) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivLocation = ivLocation;
    this.ivRightArrow = ivRightArrow;
    this.tvCityName = tvCityName;
    this.tvCountryName = tvCountryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchCityResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached row: it passes a null parent and false, so no layout parameters from
    // a container are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchCityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent even when not attaching lets the inflater build layout parameters for it.
    // Attaching is a separate addView step that fails on a null parent.
    View root = inflater.inflate(R.layout.item_search_city_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchCityResultBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    // Each step sets id before its lookup, so a break always leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      AppCompatImageView ivLocation =
          ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.ivRightArrow;
      AppCompatImageView ivRightArrow =
          ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tvCityName;
      AppCompatTextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.tvCountryName;
      AppCompatTextView tvCountryName =
          ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      // A view that exists but has the wrong class fails on its cast with a ClassCastException,
      // not with the NullPointerException below.
      return new ItemSearchCityResultBinding((ConstraintLayout) rootView, divider, ivLocation,
          ivRightArrow, tvCityName, tvCountryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
