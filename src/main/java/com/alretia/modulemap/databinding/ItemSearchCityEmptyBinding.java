/*
 * Binds the item_search_city_empty layout, whose only exposed view is its LinearLayout root. No
 * child lookup takes place: bind reuses the root itself for the one field.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alretia.modulemap.R;

public final class ItemSearchCityEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchEmpty;

  private ItemSearchCityEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchEmpty) {
    this.rootView = rootView;
    this.searchEmpty = searchEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchCityEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchCityEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_city_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchCityEmptyBinding bind(@NonNull View rootView) {
    // Explicit check because no lookup on the root would otherwise fail first; a null root throws
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // searchEmpty and rootView are the same object; the cast throws ClassCastException if the root
    // is not a LinearLayout.
    LinearLayout searchEmpty = (LinearLayout) rootView;

    return new ItemSearchCityEmptyBinding((LinearLayout) rootView, searchEmpty);
  }
}
