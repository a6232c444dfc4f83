/*
 * View binding of ui_xml_failure_page_status_vh (FailurePage), in the form the view-binding compiler writes.
 */
package xml.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import xml.ui.R;

/**
 * Holds the inflated LinearLayout root with its retry button and description text, both found once
 * in bind.
 */
public final class UiXmlFailurePageStatusVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final TextView tvDesc;

  private UiXmlFailurePageStatusVhBinding(@NonNull LinearLayout rootView, @NonNull Button btnRetry, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiXmlFailurePageStatusVhBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiXmlFailurePageStatusVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_xml_failure_page_status_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiXmlFailurePageStatusVhBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id at the view just searched for and breaks out, so the thrown
    // message names it; if both views are absent, btnRetry, which is searched first, is reported.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new UiXmlFailurePageStatusVhBinding((LinearLayout) rootView, btnRetry, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
