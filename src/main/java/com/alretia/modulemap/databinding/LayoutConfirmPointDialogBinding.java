/*
 * Binds the confirm point dialog layout: the inflate overloads build the tree and pass its root to
 * bind, which resolves eleven views by id, plus the root itself, before it creates the binding. A
 * RecyclerView, a SelectableRowListView, close and notice images, two LinearLayout containers and
 * four text views are exposed as final public fields. Any absent view ends in a
 * NullPointerException that names it, so no binding is ever built with a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.modulemap.R;
import com.alretia.modulemap.ui.widget.SelectableRowListView;

public final class LayoutConfirmPointDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clConfirmPoint;

  /**
   * Always the same object as rootView and getRoot(), since bind takes it from the root cast
   * rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final ImageView ivNoticeTag;

  @NonNull
  public final LinearLayout llSearchOther;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final RecyclerView recyclePlace;

  @NonNull
  public final SelectableRowListView ssvPlaces;

  @NonNull
  public final TextView tvNoticeTxt;

  @NonNull
  public final TextView tvOperateBtn;

  @NonNull
  public final TextView tvPlaceSubtitle;

  @NonNull
  public final TextView tvPlaceTitle;

  private LayoutConfirmPointDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clConfirmPoint, @NonNull ConstraintLayout clRoot,
      @NonNull ImageView ivDialogClose, @NonNull ImageView ivNoticeTag,
      @NonNull LinearLayout llSearchOther, @NonNull LinearLayout llTips,
      @NonNull RecyclerView recyclePlace, @NonNull SelectableRowListView ssvPlaces,
      @NonNull TextView tvNoticeTxt, @NonNull TextView tvOperateBtn,
      @NonNull TextView tvPlaceSubtitle, @NonNull TextView tvPlaceTitle) {
    this.rootView = rootView;
    this.clConfirmPoint = clConfirmPoint;
    this.clRoot = clRoot;
    this.ivDialogClose = ivDialogClose;
    this.ivNoticeTag = ivNoticeTag;
    this.llSearchOther = llSearchOther;
    this.llTips = llTips;
    this.recyclePlace = recyclePlace;
    this.ssvPlaces = ssvPlaces;
    this.tvNoticeTxt = tvNoticeTxt;
    this.tvOperateBtn = tvOperateBtn;
    this.tvPlaceSubtitle = tvPlaceSubtitle;
    this.tvPlaceTitle = tvPlaceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfirmPointDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is left detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfirmPointDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, which bind needs; a true
    // value would return the parent instead.
    View root = inflater.inflate(R.layout.layout_confirm_point_dialog, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfirmPointDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so a break carries the first missing view's id out of the
    // block; ids are checked in field order, cl_confirm_point first and tv_place_title last.
    missingId: {
      id = R.id.cl_confirm_point;
      ConstraintLayout clConfirmPoint = ViewBindings.findChildViewById(rootView, id);
      if (clConfirmPoint == null) {
        break missingId;
      }

      // There is no lookup and no id update here: if the root is not a ConstraintLayout, this cast
      // throws ClassCastException right after cl_confirm_point is found and before the remaining
      // views are checked.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_dialog_close;
      ImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.iv_notice_tag;
      ImageView ivNoticeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivNoticeTag == null) {
        break missingId;
      }

      id = R.id.ll_search_other;
      LinearLayout llSearchOther = ViewBindings.findChildViewById(rootView, id);
      if (llSearchOther == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.recycle_place;
      RecyclerView recyclePlace = ViewBindings.findChildViewById(rootView, id);
      if (recyclePlace == null) {
        break missingId;
      }

      id = R.id.ssv_places;
      SelectableRowListView ssvPlaces = ViewBindings.findChildViewById(rootView, id);
      if (ssvPlaces == null) {
        break missingId;
      }

      id = R.id.tv_notice_txt;
      TextView tvNoticeTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeTxt == null) {
        break missingId;
      }

      id = R.id.tv_operate_btn;
      TextView tvOperateBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvOperateBtn == null) {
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

      // rootView is passed twice, once as the root and once as clRoot, so both fields refer to one
      // view.
      return new LayoutConfirmPointDialogBinding((ConstraintLayout) rootView, clConfirmPoint,
          clRoot, ivDialogClose, ivNoticeTag, llSearchOther, llTips, recyclePlace, ssvPlaces,
          tvNoticeTxt, tvOperateBtn, tvPlaceSubtitle, tvPlaceTitle);
    }
    // Reached only by a break, when id still holds the resource that was not found;
    // getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
