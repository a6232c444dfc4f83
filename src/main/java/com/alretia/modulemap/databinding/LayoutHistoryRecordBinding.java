/*
 * Binds the history record layout, a LinearLayout root holding a delete image and a RecyclerView:
 * inflate builds the tree, and bind finds both children by id or throws a NullPointerException
 * naming the absent one.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.modulemap.R;

public final class LayoutHistoryRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeleteRecords;

  @NonNull
  public final RecyclerView rvRecords;

  private LayoutHistoryRecordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeleteRecords, @NonNull RecyclerView rvRecords) {
    this.rootView = rootView;
    this.ivDeleteRecords = ivDeleteRecords;
    this.rvRecords = rvRecords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHistoryRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistoryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value the layout root for bind; attaching, which needs a non-null
    // parent, follows below.
    View root = inflater.inflate(R.layout.layout_history_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistoryRecordBinding bind(@NonNull View rootView) {
    int id;
    // iv_delete_records is checked first, so when both children are absent the message names it
    // rather than rv_records.
    missingId: {
      id = R.id.iv_delete_records;
      ImageView ivDeleteRecords = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteRecords == null) {
        break missingId;
      }

      id = R.id.rv_records;
      RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvRecords == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutHistoryRecordBinding((LinearLayout) rootView, ivDeleteRecords, rvRecords);
    }
    // Only a break reaches here, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
