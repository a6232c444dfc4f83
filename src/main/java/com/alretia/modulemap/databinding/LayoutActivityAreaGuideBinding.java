/*
 * Binds layout_activity_area_guide, whose root is itself a CountryCityPickerView. bind therefore
 * performs no child lookups, and rootView and countryCityPickerView both refer to that one view.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alretia.modulemap.R;
import com.alretia.modulemap.ui.servicearea.guide.CountryCityPickerView;

public final class LayoutActivityAreaGuideBinding implements ViewBinding {
  @NonNull
  private final CountryCityPickerView rootView;

  @NonNull
  public final CountryCityPickerView countryCityPickerView;

  private LayoutActivityAreaGuideBinding(@NonNull CountryCityPickerView rootView,
      @NonNull CountryCityPickerView countryCityPickerView) {
    this.rootView = rootView;
    this.countryCityPickerView = countryCityPickerView;
  }

  @Override
  @NonNull
  public CountryCityPickerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityAreaGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAreaGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters. addView attaches it afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_activity_area_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityAreaGuideBinding bind(@NonNull View rootView) {
    // The null check is explicit here because there is no child lookup whose failure would
    // otherwise report a missing id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of the wrong type fails here with a ClassCastException.
    CountryCityPickerView countryCityPickerView = (CountryCityPickerView) rootView;

    return new LayoutActivityAreaGuideBinding((CountryCityPickerView) rootView,
        countryCityPickerView);
  }
}
