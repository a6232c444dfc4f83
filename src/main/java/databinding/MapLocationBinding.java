/*
 * Binds the home map screen (layout_show_map_places): a ConstraintLayout root holding the map
 * fragment's container, the top bar with the "mine" entry, its unread dot and the included country
 * choice, the my-location button, the included GPS city switch bar, the three banner containers,
 * the pick-up/drop-off chooser and the confirm-point panel. bind throws a
 * NullPointerException with the resource name if a required view is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grabandroid.R;
import com.alretia.modulemap.databinding.CountryChoiceBinding;
import com.alretia.modulemap.databinding.MapSwitchToGpsCityBinding;
import com.alretia.modulemap.widget.ConfirmPointView;
import com.alretia.modulemap.widget.select_place.SelectStartAndEndComponent;

/**
 * Each instance holds every required view of layout_show_map_places, all found by bind. The
 * constructor is private, so instances come only from bind, either directly or through inflate.
 */
public final class MapLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ConfirmPointView confirmRidePoint;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final FrameLayout flBannerMapBottom;

  @NonNull
  public final FrameLayout flVerticalBanner;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivToMyLocation;

  /**
   * The included country choice is kept as its own binding rather than as a View, so its children
   * are reached through that binding's fields.
   */
  @NonNull
  public final CountryChoiceBinding layoutCountryChoice;

  /**
   * The included GPS city switch bar is also kept as a nested binding, created in bind only after
   * its root was found.
   */
  @NonNull
  public final MapSwitchToGpsCityBinding layoutGpsCitySwitch;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final SelectStartAndEndComponent selectRidePoint;

  @NonNull
  public final View viewUnread;

  /**
   * Arguments come in the same order as the fields, sorted by view id. bind passes them only after
   * every lookup has succeeded.
   */
  private MapLocationBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clTopBar,
      @NonNull ConfirmPointView confirmRidePoint, @NonNull FrameLayout flBanner, @NonNull FrameLayout flBannerMapBottom,
      @NonNull FrameLayout flVerticalBanner, @NonNull ImageView ivMine,
      @NonNull ImageView ivToMyLocation, @NonNull CountryChoiceBinding layoutCountryChoice,
      @NonNull MapSwitchToGpsCityBinding layoutGpsCitySwitch, @NonNull FrameLayout mapContainer,
      @NonNull SelectStartAndEndComponent selectRidePoint, @NonNull View viewUnread) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.confirmRidePoint = confirmRidePoint;
    this.flBanner = flBanner;
    this.flBannerMapBottom = flBannerMapBottom;
    this.flVerticalBanner = flVerticalBanner;
    this.ivMine = ivMine;
    this.ivToMyLocation = ivToMyLocation;
    this.layoutCountryChoice = layoutCountryChoice;
    this.layoutGpsCitySwitch = layoutGpsCitySwitch;
    this.mapContainer = mapContainer;
    this.selectRidePoint = selectRidePoint;
    this.viewUnread = viewUnread;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same view that bind received and cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static MapLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams of the parent's type. attach
    // stays false so that inflate returns the layout's own root, which bind needs, instead of the
    // parent.
    View root = inflater.inflate(R.layout.layout_show_map_places, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id in turn; the first one missing leaves the labelled block and is
   * reported. When several are missing, only the first in this order is named, starting with
   * clTopBar. A root that is not a ConstraintLayout fails the cast at the end with a
   * ClassCastException.
   */
  @NonNull
  public static MapLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break leaves this block with id still holding the lookup that failed, which the code after
    // the block turns into the error message.
    missingId: {
      id = R.id.clTopBar;
      // findChildViewById searches the root's descendants, not the root view itself.
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.confirm_ride_point;
      ConfirmPointView confirmRidePoint = ViewBindings.findChildViewById(rootView, id);
      if (confirmRidePoint == null) {
        break missingId;
      }

      id = R.id.flBanner;
      FrameLayout flBanner = ViewBindings.findChildViewById(rootView, id);
      if (flBanner == null) {
        break missingId;
      }

      id = R.id.flBannerMapBottom;
      FrameLayout flBannerMapBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBannerMapBottom == null) {
        break missingId;
      }

      id = R.id.flVerticalBanner;
      FrameLayout flVerticalBanner = ViewBindings.findChildViewById(rootView, id);
      if (flVerticalBanner == null) {
        break missingId;
      }

      id = R.id.iv_mine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.ivToMyLocation;
      ImageView ivToMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivToMyLocation == null) {
        break missingId;
      }

      id = R.id.layoutCountryChoice;
      // An included layout is found as a plain View and wrapped in its own binding below.
      View layoutCountryChoice = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountryChoice == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it never receives null.
      CountryChoiceBinding binding_layoutCountryChoice = CountryChoiceBinding.bind(layoutCountryChoice);

      id = R.id.layoutGpsCitySwitch;
      View layoutGpsCitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutGpsCitySwitch == null) {
        break missingId;
      }
      MapSwitchToGpsCityBinding binding_layoutGpsCitySwitch =
          MapSwitchToGpsCityBinding.bind(layoutGpsCitySwitch);

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.select_ride_point;
      SelectStartAndEndComponent selectRidePoint = ViewBindings.findChildViewById(rootView, id);
      if (selectRidePoint == null) {
        break missingId;
      }

      id = R.id.view_unread;
      View viewUnread = ViewBindings.findChildViewById(rootView, id);
      if (viewUnread == null) {
        break missingId;
      }

      // This line is reached only when all twelve lookups have returned a view.
      return new MapLocationBinding((ConstraintLayout) rootView, clTopBar, confirmRidePoint,
          flBanner, flBannerMapBottom, flVerticalBanner, ivMine, ivToMyLocation,
          binding_layoutCountryChoice, binding_layoutGpsCitySwitch, mapContainer, selectRidePoint,
          viewUnread);
    }
    // getResourceName gives the package:type/entry form, so a missing ivMine gives a name ending
    // in id/iv_mine.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException even though nothing null was dereferenced. Its message
    // is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
