/*
 * Holds typed references to the views of the dialog_pickup_location layout, so callers skip
 * repeated id lookups. Either inflate overload builds the view tree and hands its root to bind.
 * bind finds seven required children by id, fails on the first one that is absent, and otherwise
 * builds the instance through the private constructor. Every field is final and set once, so a
 * binding always reflects the single view tree it was bound to.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.alretia.modulemap.R;
import androidx.viewbinding.ViewBindings;

public final class DialogPickupLocationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctrlBottomSheet;

  @NonNull
  public final FrameLayout cvImage;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final ShapeableImageView ivPlaceImage;

  @NonNull
  public final TextView tvPlaceSubtitle;

  @NonNull
  public final TextView tvPlaceTitle;

  @NonNull
  public final TextView tvViewDetail;

  private DialogPickupLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctrlBottomSheet, @NonNull FrameLayout cvImage,
      @NonNull ImageView ivDialogClose, @NonNull ShapeableImageView ivPlaceImage,
      @NonNull TextView tvPlaceSubtitle, @NonNull TextView tvPlaceTitle,
      @NonNull TextView tvViewDetail) {
    this.rootView = rootView;
    this.ctrlBottomSheet = ctrlBottomSheet;
    this.cvImage = cvImage;
    this.ivDialogClose = ivDialogClose;
    this.ivPlaceImage = ivPlaceImage;
    this.tvPlaceSubtitle = tvPlaceSubtitle;
    this.tvPlaceTitle = tvPlaceTitle;
    this.tvViewDetail = tvViewDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickupLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the root is returned unattached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickupLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout params while
    // the inflated root, not the parent, comes back. The optional add below then attaches it. When
    // attachToParent is true the parent must be non-null, or addView is called on null.
    View root = inflater.inflate(R.layout.dialog_pickup_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickupLocationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // A null lookup breaks out of this labeled block to the throw below; passing every check
    // reaches the return inside it. For example, if cv_image is absent, id still holds
    // R.id.cv_image when the break happens, so the message names that view and iv_dialog_close is
    // never looked up.
    missingId: {
      id = R.id.ctrl_bottom_sheet;
      ConstraintLayout ctrlBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBottomSheet == null) {
        break missingId;
      }

      id = R.id.cv_image;
      FrameLayout cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.iv_dialog_close;
      ImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.iv_place_image;
      ShapeableImageView ivPlaceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceImage == null) {
        break missingId;
      }

      id = R.id.tv_place_subtitle;
      TextView tvPlaceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_place_title;
      TextView tvPlaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_detail;
      TextView tvViewDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvViewDetail == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so binding a tree whose root is another type
      // throws ClassCastException even when all children exist.
      return new DialogPickupLocationBinding((ConstraintLayout) rootView, ctrlBottomSheet, cvImage,
          ivDialogClose, ivPlaceImage, tvPlaceSubtitle, tvPlaceTitle, tvViewDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
