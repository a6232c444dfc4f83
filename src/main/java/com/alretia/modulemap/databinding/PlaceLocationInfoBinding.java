/*
 * Abstract data binding for the place location info layout: it exposes six views and a
 * MapCenterInfoViewModel variable. A subclass supplies setViewModel and the code that copies model
 * values into the views. Every inflate and bind overload obtains the concrete binding through
 * ViewDataBinding for layout_place_location_info, using the default binding component unless one
 * is passed.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.alretia.modulemap.R;
import com.alretia.modulemap.ui.commonmap.MapCenterInfoViewModel;

public abstract class PlaceLocationInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ConstraintLayout placeInfoLayout;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvLocationAddress;

  @NonNull
  public final TextView tvLocationName;

  /**
   * Set by the subclass's setViewModel; getViewModel returns it unchanged, and it is null until a
   * model is assigned.
   */
  @Bindable
  protected MapCenterInfoViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable values the base class may track for this binding;
   * the subclass passes 2.
   */
  public PlaceLocationInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow, ImageView ivLocation, ConstraintLayout placeInfoLayout,
      TextView tvDistance, TextView tvLocationAddress, TextView tvLocationName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.ivLocation = ivLocation;
    this.placeInfoLayout = placeInfoLayout;
    this.tvDistance = tvDistance;
    this.tvLocationAddress = tvLocationAddress;
    this.tvLocationName = tvLocationName;
  }

  public abstract void setViewModel(@Nullable MapCenterInfoViewModel viewModel);

  @Nullable
  public MapCenterInfoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PlaceLocationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlaceLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; the deprecated overloads below take the
    // component explicitly.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlaceLocationInfoBinding>inflateInternal(inflater, R.layout.layout_place_location_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PlaceLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attaching.
    return ViewDataBinding.<PlaceLocationInfoBinding>inflateInternal(inflater, R.layout.layout_place_location_info, null, false, component);
  }

  public static PlaceLocationInfoBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceLocationInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id and view; the cast assumes the view was inflated
    // from layout_place_location_info.
    return (PlaceLocationInfoBinding)bind(component, view, R.layout.layout_place_location_info);
  }
}
