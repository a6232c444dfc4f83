/*
 * Holds typed references to the views of the push_permission_dialog layout that
 * PushPermissionDialogFragment uses: the cancel and confirm buttons and the "don't remind me again"
 * toggle. bind finds them by id and throws with the resource name of the first missing one.
 */
package app.ui.permission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import grab.push.R;

/**
 * Connects the dialog layout to code in one of three ways: inflate with no parent, inflate into a
 * parent, or bind to a view tree that already exists. Every route ends in bind. The references are
 * final and set once in the private constructor, so a binding holds all three views or is never
 * built. getRoot returns the ConstraintLayout root.
 */
public final class PermissionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView tvNotReminder;

  private PermissionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull TextView tvNotReminder) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvNotReminder = tvNotReminder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout params without adding the view, and the
    // addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.push_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break, id holds the first id not
    // found; with both buttons found but no toggle, the message names tvNotReminder.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tvNotReminder;
      TextView tvNotReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvNotReminder == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout; binding any other view type throws
      // ClassCastException.
      return new PermissionDialogBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          tvNotReminder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
