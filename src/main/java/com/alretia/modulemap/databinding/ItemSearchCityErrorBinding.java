/*
 * Binds the item_search_city_error layout, whose root LinearLayout doubles as the searchError
 * field and whose only looked-up child is the btnRetry CommonButton. inflate builds the tree, and
 * bind throws a NullPointerException naming btnRetry's id if that button is absent.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.modulemap.R;

import androidx.viewbinding.ViewBindings;

public final class ItemSearchCityErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonButton btnRetry;

  /**
   * Same object as rootView: bind assigns the root itself here, not a child, so changes made
   * through either reference affect one view.
   */
  @NonNull
  public final LinearLayout searchError;

  private ItemSearchCityErrorBinding(@NonNull LinearLayout rootView,
      @NonNull CommonButton btnRetry, @NonNull LinearLayout searchError) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.searchError = searchError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchCityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchCityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout parameters. A true attachToParent
    // with a null parent fails on addView.
    View root = inflater.inflate(R.layout.item_search_city_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchCityErrorBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnRetry;
      CommonButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // No lookup is needed for this field, so this step can never break out. The cast fails only
      // if the root is not a LinearLayout.
      LinearLayout searchError = (LinearLayout) rootView;

      return new ItemSearchCityErrorBinding((LinearLayout) rootView, btnRetry, searchError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
