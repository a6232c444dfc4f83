/*
 * Gives typed access to the image and name views of the graphic item layout. inflate builds the
 * layout and hands its root to bind, which finds both children by id and throws a
 * NullPointerException naming the first one missing.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.alretia.modulemap.R;

public final class GraphicItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivGraphicImage;

  @NonNull
  public final TextView tvGraphicName;

  private GraphicItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivGraphicImage, @NonNull TextView tvGraphicName) {
    this.rootView = rootView;
    this.ivGraphicImage = ivGraphicImage;
    this.tvGraphicName = tvGraphicName;
  }

  /**
   * 根布局
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout params from the layout file are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the item root that bind needs, while
    // the parent, if any, still sets its layout params. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_item_graphic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphicItemBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // The image is looked up first, so when both views are missing the error names
      // iv_graphic_image.
      id = R.id.iv_graphic_image;
      ShapeableImageView ivGraphicImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGraphicImage == null) {
        break missingId;
      }

      id = R.id.tv_graphic_name;
      TextView tvGraphicName = ViewBindings.findChildViewById(rootView, id);
      if (tvGraphicName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new GraphicItemBinding((ConstraintLayout) rootView, ivGraphicImage, tvGraphicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
