/*
 * Binds the country and city picker layout, whose root is a FrameLayout rather than a
 * ConstraintLayout. Both inflate overloads build the tree and pass its root to bind, which must
 * find all twelve views by id before the private constructor runs. The country and city parts each
 * expose a ConstraintLayout container and a FloatLayout, next to a CommonButton, three image views
 * and four text views. All of these are final public fields fixed to one tree.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.grab.libcommon.widget.FloatLayout;
import com.alretia.modulemap.R;

public final class LayoutCountryCityPickerViewBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as FrameLayout, which matches the cast bind applies to the
   * root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommonButton btnMoreCity;

  @NonNull
  public final ConstraintLayout clCity;

  @NonNull
  public final ConstraintLayout clCountry;

  @NonNull
  public final FloatLayout flCity;

  @NonNull
  public final FloatLayout flCountry;

  @NonNull
  public final AppCompatImageView ivBackStep;

  @NonNull
  public final AppCompatImageView ivCountry;

  @NonNull
  public final AppCompatImageView topGuide;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvHotCity;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, after every argument has been found non-null.
   */
  private LayoutCountryCityPickerViewBinding(@NonNull FrameLayout rootView,
      @NonNull CommonButton btnMoreCity, @NonNull ConstraintLayout clCity,
      @NonNull ConstraintLayout clCountry, @NonNull FloatLayout flCity,
      @NonNull FloatLayout flCountry, @NonNull AppCompatImageView ivBackStep,
      @NonNull AppCompatImageView ivCountry, @NonNull AppCompatImageView topGuide,
      @NonNull TextView tvCountry, @NonNull TextView tvDesc, @NonNull TextView tvHotCity,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnMoreCity = btnMoreCity;
    this.clCity = clCity;
    this.clCountry = clCountry;
    this.flCity = flCity;
    this.flCountry = flCountry;
    this.ivBackStep = ivBackStep;
    this.ivCountry = ivCountry;
    this.topGuide = topGuide;
    this.tvCountry = tvCountry;
    this.tvDesc = tvDesc;
    this.tvHotCity = tvHotCity;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCountryCityPickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which leaves the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCountryCityPickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root that bind expects; when
    // a parent is given, it still supplies layout params.
    View root = inflater.inflate(R.layout.layout_country_city_picker_view, parent, false);
    // Needs a non-null parent here: attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCountryCityPickerViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order from btnMoreCity to tvTitle, and id is updated before each one,
    // so if tvHotCity is the only absent view the break leaves id equal to R.id.tvHotCity.
    missingId: {
      id = R.id.btnMoreCity;
      CommonButton btnMoreCity = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreCity == null) {
        break missingId;
      }

      id = R.id.clCity;
      ConstraintLayout clCity = ViewBindings.findChildViewById(rootView, id);
      if (clCity == null) {
        break missingId;
      }

      id = R.id.clCountry;
      ConstraintLayout clCountry = ViewBindings.findChildViewById(rootView, id);
      if (clCountry == null) {
        break missingId;
      }

      id = R.id.flCity;
      FloatLayout flCity = ViewBindings.findChildViewById(rootView, id);
      if (flCity == null) {
        break missingId;
      }

      id = R.id.flCountry;
      FloatLayout flCountry = ViewBindings.findChildViewById(rootView, id);
      if (flCountry == null) {
        break missingId;
      }

      id = R.id.ivBackStep;
      AppCompatImageView ivBackStep = ViewBindings.findChildViewById(rootView, id);
      if (ivBackStep == null) {
        break missingId;
      }

      id = R.id.ivCountry;
      AppCompatImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.topGuide;
      AppCompatImageView topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvHotCity;
      TextView tvHotCity = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCity == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root handed to bind is not a FrameLayout, for
      // example a tree from a layout with a different root type.
      return new LayoutCountryCityPickerViewBinding((FrameLayout) rootView, btnMoreCity, clCity,
          clCountry, flCity, flCountry, ivBackStep, ivCountry, topGuide, tvCountry, tvDesc,
          tvHotCity, tvTitle);
    }
    // In the tvHotCity case the message is the fixed prefix followed by the full resource name of
    // that id, and the exception takes the place of any return value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
