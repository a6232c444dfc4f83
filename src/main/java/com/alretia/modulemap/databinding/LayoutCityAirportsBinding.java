/*
 * Binds layout_city_airports, a LinearLayout containing one RecyclerView. bind fetches the list
 * and returns a binding over root and list, or throws a NullPointerException with the list's
 * resource name when it is absent.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alretia.modulemap.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutCityAirportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the id rv_city_airports, so the field name and the resource id are spelled
   * differently. Renaming the id means changing the constant used in bind.
   */
  @NonNull
  public final RecyclerView rvCityAirports;

  private LayoutCityAirportsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCityAirports) {
    this.rootView = rootView;
    this.rvCityAirports = rvCityAirports;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCityAirportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCityAirportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for layout parameters. Attaching is a separate addView
    // call that needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_city_airports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCityAirportsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.rv_city_airports;
      RecyclerView rvCityAirports = ViewBindings.findChildViewById(rootView, id);
      if (rvCityAirports == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout.
      return new LayoutCityAirportsBinding((LinearLayout) rootView, rvCityAirports);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
