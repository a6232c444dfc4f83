/*
 * Binds the location header views: a location request button, a location container and four text
 * views. Unlike an ordinary row binding, inflate adds the layout's children straight into the
 * given parent and then binds against that parent. As a result, getRoot() returns the caller's
 * container and not a new view. bind checks the six ids in a fixed order and throws
 * NullPointerException naming the first id it cannot find.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.modulemap.R;

public final class TopLocationViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CommonButton btnRequestLocation;

  @NonNull
  public final ConstraintLayout clLocation;

  @NonNull
  public final AppCompatTextView tvCurrentCity;

  @NonNull
  public final TextView tvCurrentLocationCity;

  @NonNull
  public final AppCompatTextView tvLocationNotice;

  @NonNull
  public final TextView tvLocationUnavailable;

  private TopLocationViewBinding(@NonNull View rootView,
      @NonNull CommonButton btnRequestLocation, @NonNull ConstraintLayout clLocation,
      @NonNull AppCompatTextView tvCurrentCity, @NonNull TextView tvCurrentLocationCity,
      @NonNull AppCompatTextView tvLocationNotice, @NonNull TextView tvLocationUnavailable) {
    this.rootView = rootView;
    this.btnRequestLocation = btnRequestLocation;
    this.clLocation = clLocation;
    this.tvCurrentCity = tvCurrentCity;
    this.tvCurrentLocationCity = tvCurrentLocationCity;
    this.tvLocationNotice = tvLocationNotice;
    this.tvLocationUnavailable = tvLocationUnavailable;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TopLocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check keeps a null parent from failing later inside inflate with a less clear
    // error, despite the @NonNull annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and its return value is ignored. The views are
    // then found by searching parent.
    inflater.inflate(R.layout.layout_top_location_view, parent);
    // The parent becomes the binding's root, so getRoot() returns the same container that was
    // passed in.
    return bind(parent);
  }

  @NonNull
  public static TopLocationViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, so if several ids are missing the exception reports only
    // the first, starting with btnRequestLocation.
    missingId: {
      id = R.id.btnRequestLocation;
      CommonButton btnRequestLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestLocation == null) {
        break missingId;
      }

      id = R.id.clLocation;
      ConstraintLayout clLocation = ViewBindings.findChildViewById(rootView, id);
      if (clLocation == null) {
        break missingId;
      }

      id = R.id.tvCurrentCity;
      AppCompatTextView tvCurrentCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCity == null) {
        break missingId;
      }

      id = R.id.tvCurrentLocationCity;
      TextView tvCurrentLocationCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLocationCity == null) {
        break missingId;
      }

      id = R.id.tvLocationNotice;
      AppCompatTextView tvLocationNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationNotice == null) {
        break missingId;
      }

      id = R.id.tvLocationUnavailable;
      TextView tvLocationUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationUnavailable == null) {
        break missingId;
      }

      // rootView is stored as a plain View, so no cast is needed here, unlike bindings whose root
      // must be a specific layout type.
      return new TopLocationViewBinding(rootView, btnRequestLocation, clLocation, tvCurrentCity,
          tvCurrentLocationCity, tvLocationNotice, tvLocationUnavailable);
    }
    // id still holds the value that failed, because each lookup sets it just before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
