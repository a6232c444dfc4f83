/*
 * Holds fixed references to the views of the history record item layout, so callers reach them
 * without repeated id lookups. Either inflate method creates the layout and passes its root to
 * bind, and callers that already have an inflated view call bind directly. bind resolves all seven
 * required children and builds the instance only when each one is found. Otherwise it throws,
 * naming the missing view's resource.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.modulemap.R;

public final class HistoryRecordItemBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts the given view to ConstraintLayout, so
   * the layout's root must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View devLine;

  @NonNull
  public final AppCompatImageView ivFavorites;

  @NonNull
  public final ImageView ivPointTag;

  @NonNull
  public final RecyclerView rvChildren;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvPlaceDetail;

  @NonNull
  public final TextView tvPlaceName;

  /**
   * Private, so every instance comes from bind, after each view has been found and is non-null.
   */
  private HistoryRecordItemBinding(@NonNull ConstraintLayout rootView, @NonNull View devLine,
      @NonNull AppCompatImageView ivFavorites, @NonNull ImageView ivPointTag,
      @NonNull RecyclerView rvChildren, @NonNull TextView tvDistance,
      @NonNull TextView tvPlaceDetail, @NonNull TextView tvPlaceName) {
    this.rootView = rootView;
    this.devLine = devLine;
    this.ivFavorites = ivFavorites;
    this.ivPointTag = ivPointTag;
    this.rvChildren = rvChildren;
    this.tvDistance = tvDistance;
    this.tvPlaceDetail = tvPlaceDetail;
    this.tvPlaceName = tvPlaceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate would otherwise return the parent instead of the
    // item's own root, which bind needs. The parent still supplies layout params, and addView
    // attaches the item only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_history_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryRecordItemBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // Lookups stop at the first missing view. If only iv_point_tag is absent, dev_line and
      // ivFavorites are found, id then holds R.id.iv_point_tag, and only that id is reported.
      id = R.id.dev_line;
      View devLine = ViewBindings.findChildViewById(rootView, id);
      if (devLine == null) {
        break missingId;
      }

      id = R.id.ivFavorites;
      AppCompatImageView ivFavorites = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorites == null) {
        break missingId;
      }

      id = R.id.iv_point_tag;
      ImageView ivPointTag = ViewBindings.findChildViewById(rootView, id);
      if (ivPointTag == null) {
        break missingId;
      }

      id = R.id.rvChildren;
      RecyclerView rvChildren = ViewBindings.findChildViewById(rootView, id);
      if (rvChildren == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_place_detail;
      TextView tvPlaceDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceDetail == null) {
        break missingId;
      }

      id = R.id.tv_place_name;
      TextView tvPlaceName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceName == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new HistoryRecordItemBinding((ConstraintLayout) rootView, devLine, ivFavorites,
          ivPointTag, rvChildren, tvDistance, tvPlaceDetail, tvPlaceName);
    }
    // getResourceName yields the package:type/entry form, so the message reads like Missing
    // required view with ID: com.alretia.modulemap:id/iv_point_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
