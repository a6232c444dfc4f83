/*
 * Binds map_trip_favorites_layout, a ConstraintLayout with an icon image and a description text.
 * inflate produces the tree, and bind fetches ivIcon then tvDesc, constructing the binding only
 * when both exist. Otherwise it throws a NullPointerException naming whichever was missing first,
 * so ivIcon is reported when both are absent.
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

public final class MapTripFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvDesc;

  private MapTripFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView tvDesc) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapTripFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapTripFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; addView does it on request, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.map_trip_favorites_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapTripFavoritesBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    // A break leaves id at the failed lookup's value, which the code after the block reads.
    missingId: {
      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new MapTripFavoritesBinding((ConstraintLayout) rootView, ivIcon, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
