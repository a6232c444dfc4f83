/*
 * View binding of ui_xml_loading_page_status_vh (LoadingPage), in the form the view-binding compiler writes.
 */
package xml.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import xml.ui.R;

/**
 * The layout binds no child views, so only the FrameLayout root is held.
 */
public final class UiXmlLoadingPageStatusVhBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private UiXmlLoadingPageStatusVhBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiXmlLoadingPageStatusVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiXmlLoadingPageStatusVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's root; it is added to the
    // parent separately, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.ui_xml_loading_page_status_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiXmlLoadingPageStatusVhBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only check; the FrameLayout cast throws
    // ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new UiXmlLoadingPageStatusVhBinding((FrameLayout) rootView);
  }
}
