/*
 * Wraps the map_search_poi_activity layout as typed references. inflate builds the view tree, and
 * bind then walks eleven required children in a fixed order, nests a MapPointSearchBinding for the
 * search bar and passes everything to the private constructor. The fields are final and set once,
 * so a binding always reflects the tree it was bound to, and a freshly inflated tree needs a new
 * binding. bind stops at the first absent id and raises a NullPointerException naming that
 * resource. A child of the wrong type fails on its cast instead.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.hjq.bar.TitleBar;
import com.alretia.modulemap.R;

import androidx.viewbinding.ViewBindings;

public final class MapSearchPoiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flFavorites;

  @NonNull
  public final FrameLayout flSearchHistory;

  @NonNull
  public final FrameLayout flSearchResult;

  @NonNull
  public final LinearLayout llIndicator;

  /**
   * This is not a View but a nested binding over the llSearchView subtree, so that subtree's own
   * children are reached through this object rather than through fields of this class.
   */
  @NonNull
  public final MapPointSearchBinding llSearchView;

  @NonNull
  public final AppCompatRadioButton radioBtnFavorites;

  @NonNull
  public final AppCompatRadioButton radioBtnRecent;

  @NonNull
  public final RadioGroup radioGroupTab;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View vIndicatorFavorites;

  @NonNull
  public final View vIndicatorRecent;

  private MapSearchPoiBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flFavorites,
      @NonNull FrameLayout flSearchHistory, @NonNull FrameLayout flSearchResult,
      @NonNull LinearLayout llIndicator, @NonNull MapPointSearchBinding llSearchView,
      @NonNull AppCompatRadioButton radioBtnFavorites,
      @NonNull AppCompatRadioButton radioBtnRecent, @NonNull RadioGroup radioGroupTab,
      @NonNull TitleBar titleBar, @NonNull View vIndicatorFavorites, @NonNull View vIndicatorRecent) {
    this.rootView = rootView;
    this.flFavorites = flFavorites;
    this.flSearchHistory = flSearchHistory;
    this.flSearchResult = flSearchResult;
    this.llIndicator = llIndicator;
    this.llSearchView = llSearchView;
    this.radioBtnFavorites = radioBtnFavorites;
    this.radioBtnRecent = radioBtnRecent;
    this.radioGroupTab = radioGroupTab;
    this.titleBar = titleBar;
    this.vIndicatorFavorites = vIndicatorFavorites;
    this.vIndicatorRecent = vIndicatorRecent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSearchPoiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapSearchPoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so parent, when given, only supplies layout parameters
    // and attaching is left to addView below. If attachToParent is true and parent is null, that
    // addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.map_search_poi_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static MapSearchPoiBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.flFavorites;
      FrameLayout flFavorites = ViewBindings.findChildViewById(rootView, id);
      if (flFavorites == null) {
        break missingId;
      }

      id = R.id.flSearchHistory;
      FrameLayout flSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (flSearchHistory == null) {
        break missingId;
      }

      id = R.id.flSearchResult;
      FrameLayout flSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (flSearchResult == null) {
        break missingId;
      }

      id = R.id.llIndicator;
      LinearLayout llIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llIndicator == null) {
        break missingId;
      }

      id = R.id.llSearchView;
      View llSearchView = ViewBindings.findChildViewById(rootView, id);
      if (llSearchView == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining lookups, so a failure inside
      // MapPointSearchBinding.bind surfaces ahead of a missing radioBtnFavorites or any later id.
      MapPointSearchBinding binding_llSearchView = MapPointSearchBinding.bind(llSearchView);

      id = R.id.radioBtnFavorites;
      AppCompatRadioButton radioBtnFavorites =
          ViewBindings.findChildViewById(rootView, id);
      if (radioBtnFavorites == null) {
        break missingId;
      }

      id = R.id.radioBtnRecent;
      AppCompatRadioButton radioBtnRecent =
          ViewBindings.findChildViewById(rootView, id);
      if (radioBtnRecent == null) {
        break missingId;
      }

      id = R.id.radioGroupTab;
      RadioGroup radioGroupTab = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTab == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.vIndicatorFavorites;
      View vIndicatorFavorites = ViewBindings.findChildViewById(rootView, id);
      if (vIndicatorFavorites == null) {
        break missingId;
      }

      id = R.id.vIndicatorRecent;
      View vIndicatorRecent = ViewBindings.findChildViewById(rootView, id);
      if (vIndicatorRecent == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The root cast throws a
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new MapSearchPoiBinding((ConstraintLayout) rootView, flFavorites, flSearchHistory,
          flSearchResult, llIndicator, binding_llSearchView, radioBtnFavorites, radioBtnRecent,
          radioGroupTab, titleBar, vIndicatorFavorites, vIndicatorRecent);
    }
    // id still holds the value of the lookup that broke out, so getResourceName turns it into the
    // package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
