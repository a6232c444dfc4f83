/*
 * Gives typed access to the seven views of the map_favorites_remark_fragment_dialog layout: a
 * button, an edit field, an image view and four text views. The inflate overloads create the view
 * tree and pass its root to bind. bind resolves every child by id in a fixed order and throws on
 * the first one that is absent, so only a complete set reaches the private constructor. All
 * references are final, so each new view tree needs a new binding.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alretia.modulemap.R;
import androidx.viewbinding.ViewBindings;

public final class MapFavoritesRemarkFragmentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvOriginalName;

  @NonNull
  public final AppCompatTextView tvOriginalNameValue;

  @NonNull
  public final AppCompatTextView tvRemarkName;

  @NonNull
  public final AppCompatTextView tvTitle;

  private MapFavoritesRemarkFragmentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSave, @NonNull AppCompatEditText etInput,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView tvOriginalName,
      @NonNull AppCompatTextView tvOriginalNameValue, @NonNull AppCompatTextView tvRemarkName,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etInput = etInput;
    this.ivClose = ivClose;
    this.tvOriginalName = tvOriginalName;
    this.tvOriginalNameValue = tvOriginalNameValue;
    this.tvRemarkName = tvRemarkName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFavoritesRemarkFragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the returned root is detached, and the layout
    // params in its XML are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFavoritesRemarkFragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens through addView below, so the method
    // returns the inflated root that bind expects instead of the parent.
    View root = inflater.inflate(R.layout.map_favorites_remark_fragment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFavoritesRemarkFragmentDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // The seven checks share one exit. With btnSave and etInput present but ivClose missing, the
    // third check breaks with id equal to R.id.ivClose, and the four text views after it are never
    // searched.
    missingId: {
      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etInput;
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvOriginalName;
      AppCompatTextView tvOriginalName = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalName == null) {
        break missingId;
      }

      id = R.id.tvOriginalNameValue;
      AppCompatTextView tvOriginalNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalNameValue == null) {
        break missingId;
      }

      id = R.id.tvRemarkName;
      AppCompatTextView tvRemarkName = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root must also be a
      // ConstraintLayout, or this cast throws.
      return new MapFavoritesRemarkFragmentDialogBinding((ConstraintLayout) rootView, btnSave,
          etInput, ivClose, tvOriginalName, tvOriginalNameValue, tvRemarkName, tvTitle);
    }
    // Runs only after a break, so id is always the id of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
