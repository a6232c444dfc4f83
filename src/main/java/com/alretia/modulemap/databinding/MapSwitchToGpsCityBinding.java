/*
 * Binds map_switch_to_gps_city_layout, a ConstraintLayout holding the btnSwitch text view, the
 * ivClose image and the tvGpsCitySwitchTips text. inflate builds the tree, and bind looks up the
 * three children in that order. The first one missing decides the id named in the thrown
 * NullPointerException.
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

/**
 * 切换到GPS城市提示
 */
public final class MapSwitchToGpsCityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as an AppCompatTextView despite its name, so click handling is set on a text view.
   * The cast in bind requires the layout's element to be one.
   */
  @NonNull
  public final AppCompatTextView btnSwitch;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvGpsCitySwitchTips;

  private MapSwitchToGpsCityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnSwitch, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatTextView tvGpsCitySwitchTips) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.ivClose = ivClose;
    this.tvGpsCitySwitchTips = tvGpsCitySwitchTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSwitchToGpsCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapSwitchToGpsCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, then attaches with addView when asked. A true flag with
    // a null parent throws on addView.
    View root = inflater.inflate(R.layout.map_switch_to_gps_city_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapSwitchToGpsCityBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to that child, which
    // skips the constructor.
    missingId: {
      id = R.id.btnSwitch;
      AppCompatTextView btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvGpsCitySwitchTips;
      AppCompatTextView tvGpsCitySwitchTips =
          ViewBindings.findChildViewById(rootView, id);
      if (tvGpsCitySwitchTips == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root must be a ConstraintLayout or the
      // cast throws.
      return new MapSwitchToGpsCityBinding((ConstraintLayout) rootView, btnSwitch, ivClose,
          tvGpsCitySwitchTips);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
