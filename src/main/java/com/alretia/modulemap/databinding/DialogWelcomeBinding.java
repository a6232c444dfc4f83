/*
 * Binds the dialog_welcome layout, whose FrameLayout root holds a MaterialButton, a
 * ConstraintLayout and a GrabWebView. inflate produces the view tree, and bind collects the three
 * children, throwing if any of them is absent.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.alretia.grab.libcommon.web.GrabWebView;
import com.alretia.modulemap.R;
import androidx.viewbinding.ViewBindings;

public final class DialogWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnAgree;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Typed as GrabWebView, so the view under R.id.webview must be that class or a subclass, or the
   * cast in bind fails.
   */
  @NonNull
  public final GrabWebView webview;

  private DialogWelcomeBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnAgree,
      @NonNull ConstraintLayout clContent, @NonNull GrabWebView webview) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.clContent = clContent;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent, so the root is neither attached nor given
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Breaking out of this block skips the return and leads to the throw, with id set to whichever
    // of btn_agree, clContent or webview was looked up last.
    missingId: {
      id = R.id.btn_agree;
      MaterialButton btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.webview;
      GrabWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new DialogWelcomeBinding((FrameLayout) rootView, btnAgree, clContent, webview);
    }
    // The thrown NullPointerException carries the full resource name; for example, it ends in
    // id/webview when only the web view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
