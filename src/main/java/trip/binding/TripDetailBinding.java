/*
 * Resolves the views of the activity_trip_detail layout, whose root must be a FrameLayout. Either
 * inflate overload creates a fresh root, optionally adds it to a parent, and hands it to bind,
 * which finds eight required children by ID in a fixed order. A binding is created only when every
 * lookup succeeds. The first missing ID ends the search with a NullPointerException naming it.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

public final class TripDetailBinding implements ViewBinding {
  /**
   * Typed as FrameLayout so getRoot returns it without a cast by callers. bind performs that cast
   * once.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clMine;

  @NonNull
  public final FragmentContainerView flBottomContainer;

  @NonNull
  public final FrameLayout flInfoContainer;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCurrentLocation;

  @NonNull
  public final AppCompatImageView ivMine;

  @NonNull
  public final FrameLayout mapView;

  @NonNull
  public final View viewUnread;

  private TripDetailBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clMine,
      @NonNull FragmentContainerView flBottomContainer, @NonNull FrameLayout flInfoContainer,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCurrentLocation,
      @NonNull AppCompatImageView ivMine, @NonNull FrameLayout mapView, @NonNull View viewUnread) {
    this.rootView = rootView;
    this.clMine = clMine;
    this.flBottomContainer = flBottomContainer;
    this.flInfoContainer = flInfoContainer;
    this.ivBack = ivBack;
    this.ivCurrentLocation = ivCurrentLocation;
    this.ivMine = ivMine;
    this.mapView = mapView;
    this.viewUnread = viewUnread;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and its own layout_ attributes are not turned
    // into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies LayoutParams for the root,
    // and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_trip_detail, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException at addView, so
    // callers passing true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.clMine;
      ConstraintLayout clMine = ViewBindings.findChildViewById(rootView, id);
      if (clMine == null) {
        break missingId;
      }

      id = R.id.flBottomContainer;
      FragmentContainerView flBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBottomContainer == null) {
        break missingId;
      }

      id = R.id.flInfoContainer;
      FrameLayout flInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flInfoContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCurrentLocation;
      AppCompatImageView ivCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentLocation == null) {
        break missingId;
      }

      id = R.id.ivMine;
      AppCompatImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.mapView;
      FrameLayout mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.viewUnread;
      View viewUnread = ViewBindings.findChildViewById(rootView, id);
      if (viewUnread == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass. A root that is not a FrameLayout throws
      // ClassCastException here rather than the missing-view error.
      return new TripDetailBinding((FrameLayout) rootView, clMine, flBottomContainer, flInfoContainer,
          ivBack, ivCurrentLocation, ivMine, mapView, viewUnread);
    }
    // Uses the last ID tried, so an absent mapView gives a message ending in id/mapView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
