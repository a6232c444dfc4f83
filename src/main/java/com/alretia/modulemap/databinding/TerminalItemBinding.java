/*
 * Holds the two text views of a terminal list row under a ConstraintLayout root. inflate builds
 * the row from layout_terminal_item, optionally adds it to a parent, and passes it to bind. bind
 * looks up each child by id and fails fast with the resource name of the first one missing.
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

import com.alretia.modulemap.R;

public final class TerminalItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvTag;

  private TerminalItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvItemName,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.tvItemName = tvItemName;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TerminalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent and does not attach, so the caller places getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TerminalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, then adds the view explicitly.
    // The parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_terminal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerminalItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. After a break it still holds the id that failed, which the
    // exception then names.
    missingId: {
      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // Requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new TerminalItemBinding((ConstraintLayout) rootView, tvItemName, tvTag);
    }
    // getResourceName gives the full name, such as package:id/tvTag, which is easier to trace than
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
