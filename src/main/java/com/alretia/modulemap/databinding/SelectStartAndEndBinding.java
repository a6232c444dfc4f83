/*
 * Exposes the views of the start and end point selection layout as public final fields and offers
 * static ways to get an instance. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.layout_select_start_and_end. The bind overloads wrap an existing view through
 * ViewDataBinding.bind. The class is abstract, so a concrete subclass decides which inflated view
 * fills each constructor parameter. The two-argument inflate and the single-argument bind fill in
 * DataBindingUtil's default component and then call their deprecated overloads.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alretia.modulemap.R;

public abstract class SelectStartAndEndBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout endPointContainer;

  @NonNull
  public final TextView endPointName;

  @NonNull
  public final ImageView ivArrowStart;

  @NonNull
  public final AppCompatImageView ivFavorites;

  @NonNull
  public final LinearLayout llStartPoi;

  @NonNull
  public final TextView startPointAddress;

  @NonNull
  public final LinearLayout startPointContainer;

  @NonNull
  public final TextView startPointName;

  @NonNull
  public final TextView tvPoiDescEnd;

  @NonNull
  public final TextView tvPoiDescStart;

  /**
   * The first three arguments go straight to ViewDataBinding. The view arguments are only stored,
   * so they must already be resolved from the inflated hierarchy before this runs.
   */
  public SelectStartAndEndBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout endPointContainer, TextView endPointName, ImageView ivArrowStart,
      AppCompatImageView ivFavorites, LinearLayout llStartPoi, TextView startPointAddress,
      LinearLayout startPointContainer, TextView startPointName, TextView tvPoiDescEnd,
      TextView tvPoiDescStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endPointContainer = endPointContainer;
    this.endPointName = endPointName;
    this.ivArrowStart = ivArrowStart;
    this.ivFavorites = ivFavorites;
    this.llStartPoi = llStartPoi;
    this.startPointAddress = startPointAddress;
    this.startPointContainer = startPointContainer;
    this.startPointName = startPointName;
    this.tvPoiDescEnd = tvPoiDescEnd;
    this.tvPoiDescStart = tvPoiDescStart;
  }

  @NonNull
  public static SelectStartAndEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil currently holds, so the result matches
    // calling the deprecated overload with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectStartAndEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot unchanged to inflateInternal, so the layout is added to root
    // only when attachToRoot is true.
    return ViewDataBinding.<SelectStartAndEndBinding>inflateInternal(inflater, R.layout.layout_select_start_and_end, root, attachToRoot, component);
  }

  @NonNull
  public static SelectStartAndEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectStartAndEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so the returned view has no parent and the
    // caller must add getRoot() to a container itself.
    return ViewDataBinding.<SelectStartAndEndBinding>inflateInternal(inflater, R.layout.layout_select_start_and_end, null, false, component);
  }

  public static SelectStartAndEndBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectStartAndEndBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from layout_select_start_and_end, because
    // bind looks up the binding class by that layout id.
    return (SelectStartAndEndBinding)bind(component, view, R.layout.layout_select_start_and_end);
  }
}
