/*
 * Wraps one inflated view tree in an object whose public fields point at ten of its descendant
 * views, so callers reach them without their own id lookups. Both inflate overloads build the tree
 * from the trip point info tip layout and hand its root to bind, and bind can also wrap a tree
 * inflated elsewhere. bind finds every view before it calls the private constructor, so a binding
 * either exists with all fields set or is never created. All fields are final, which ties each
 * binding to the one tree it was built from.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.modulemap.R;

import org.raphets.roundimageview.RoundImageView;

public final class TripPointInfoTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final ConstraintLayout clLeft;

  @NonNull
  public final FrameLayout flGuideImage;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final RoundImageView ivGuide;

  @NonNull
  public final AppCompatImageView ivLocation;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final AppCompatTextView tvGuideDesc;

  @NonNull
  public final TextView tvLocationAddress;

  @NonNull
  public final TextView tvLocationName;

  /**
   * Private, so bind is the only way to create an instance, and by the time it runs every argument
   * has already been checked for null.
   */
  private TripPointInfoTipBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clInfo,
      @NonNull ConstraintLayout clLeft, @NonNull FrameLayout flGuideImage,
      @NonNull AppCompatImageView ivArrow, @NonNull RoundImageView ivGuide,
      @NonNull AppCompatImageView ivLocation, @NonNull TextView tvDistance,
      @NonNull AppCompatTextView tvGuideDesc, @NonNull TextView tvLocationAddress,
      @NonNull TextView tvLocationName) {
    this.rootView = rootView;
    this.clInfo = clInfo;
    this.clLeft = clLeft;
    this.flGuideImage = flGuideImage;
    this.ivArrow = ivArrow;
    this.ivGuide = ivGuide;
    this.ivLocation = ivLocation;
    this.tvDistance = tvDistance;
    this.tvGuideDesc = tvGuideDesc;
    this.tvLocationAddress = tvLocationAddress;
    this.tvLocationName = tvLocationName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripPointInfoTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripPointInfoTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true the inflater would return the parent
    // instead of the layout root, and bind needs the root; the parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.trip_point_info_tip_layout, parent, false);
    // Attaching needs a non-null parent: with attachToParent true and parent null, addView throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripPointInfoTipBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the first missing
    // view; checks run in field order, so if both clInfo and tvDistance are absent the message
    // names clInfo.
    missingId: {
      id = R.id.clInfo;
      ConstraintLayout clInfo = ViewBindings.findChildViewById(rootView, id);
      if (clInfo == null) {
        break missingId;
      }

      id = R.id.clLeft;
      ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
      if (clLeft == null) {
        break missingId;
      }

      id = R.id.flGuideImage;
      FrameLayout flGuideImage = ViewBindings.findChildViewById(rootView, id);
      if (flGuideImage == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivGuide;
      RoundImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      AppCompatImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvGuideDesc;
      AppCompatTextView tvGuideDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideDesc == null) {
        break missingId;
      }

      id = R.id.tvLocationAddress;
      TextView tvLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationAddress == null) {
        break missingId;
      }

      id = R.id.tvLocationName;
      TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout,
      // even when all ten children were found.
      return new TripPointInfoTipBinding((ConstraintLayout) rootView, clInfo, clLeft,
          flGuideImage, ivArrow, ivGuide, ivLocation, tvDistance, tvGuideDesc, tvLocationAddress,
          tvLocationName);
    }
    // Turns the numeric id into its full resource name for the message, so a missing view always
    // ends in an exception and never in a null result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
