/*
 * Binds the like and unlike parts of the graphic footer layout, each made of a LinearLayout, an
 * ImageView and a TextView. bind collects the six views in a fixed order and constructs the
 * binding only when all of them exist. The first id not found is turned into its resource name and
 * thrown in a NullPointerException. Both inflate methods end in bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.modulemap.R;

public final class GraphicFooterBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayout, so the footer layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivUnlike;

  @NonNull
  public final LinearLayout layoutLike;

  @NonNull
  public final LinearLayout layoutUnlike;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvUnlike;

  /**
   * Reachable only from bind, which passes views it has already checked for null.
   */
  private GraphicFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLike,
      @NonNull ImageView ivUnlike, @NonNull LinearLayout layoutLike,
      @NonNull LinearLayout layoutUnlike, @NonNull TextView tvLike, @NonNull TextView tvUnlike) {
    this.rootView = rootView;
    this.ivLike = ivLike;
    this.ivUnlike = ivUnlike;
    this.layoutLike = layoutLike;
    this.layoutUnlike = layoutUnlike;
    this.tvLike = tvLike;
    this.tvUnlike = tvUnlike;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphicFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphicFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The footer is inflated unattached so the returned view is the footer itself, not the parent.
    // addView then attaches it only on request, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_graphic_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphicFooterBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // Order matters only for the error. If iv_unlike and tv_like were both absent, the chain
      // stops at iv_unlike and reports that id alone.
      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_unlike;
      ImageView ivUnlike = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlike == null) {
        break missingId;
      }

      id = R.id.layout_like;
      LinearLayout layoutLike = ViewBindings.findChildViewById(rootView, id);
      if (layoutLike == null) {
        break missingId;
      }

      id = R.id.layout_unlike;
      LinearLayout layoutUnlike = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnlike == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_unlike;
      TextView tvUnlike = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlike == null) {
        break missingId;
      }

      return new GraphicFooterBinding((LinearLayout) rootView, ivLike, ivUnlike, layoutLike,
          layoutUnlike, tvLike, tvUnlike);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
