/*
 * Maps the cell_choice_trip_list layout onto thirteen typed fields, among them a TripPointView and
 * a nested ConstraintLayout. The root must be a FrameLayout. Either inflate overload produces a
 * fresh root, optionally adds it to a parent, and passes it to bind. bind resolves the children by
 * ID in the same order as the constructor parameters and stops at the first one absent with a
 * NullPointerException naming it. Only a complete set yields a binding.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;
import com.alretia.grab.module.trip.presentation.views.TripPointView;

public final class ChoiceTripListBinding implements ViewBinding {
  /**
   * The outer FrameLayout passed to bind. It is distinct from clRootView, which is a child found
   * by ID inside it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clRootView;

  @NonNull
  public final AppCompatImageView ivSelectTrip;

  @NonNull
  public final TripPointView tripView;

  @NonNull
  public final AppCompatTextView tvCarType;

  @NonNull
  public final AppCompatTextView tvOrderAmount;

  @NonNull
  public final AppCompatTextView tvOrderState;

  @NonNull
  public final AppCompatTextView tvPlaceOrderTime;

  @NonNull
  public final AppCompatTextView tvTripOrderNo;

  @NonNull
  public final AppCompatTextView tvTripOrderNoCopy;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vPoint;

  @NonNull
  public final View vTopOneRadius;

  @NonNull
  public final View vTopTwoRadius;

  /**
   * Private. bind is the only caller and passes views already checked for null, so every public
   * field is non-null for the binding's lifetime.
   */
  private ChoiceTripListBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clRootView, @NonNull AppCompatImageView ivSelectTrip,
      @NonNull TripPointView tripView, @NonNull AppCompatTextView tvCarType,
      @NonNull AppCompatTextView tvOrderAmount, @NonNull AppCompatTextView tvOrderState,
      @NonNull AppCompatTextView tvPlaceOrderTime, @NonNull AppCompatTextView tvTripOrderNo,
      @NonNull AppCompatTextView tvTripOrderNoCopy, @NonNull View vDivider, @NonNull View vPoint,
      @NonNull View vTopOneRadius, @NonNull View vTopTwoRadius) {
    this.rootView = rootView;
    this.clRootView = clRootView;
    this.ivSelectTrip = ivSelectTrip;
    this.tripView = tripView;
    this.tvCarType = tvCarType;
    this.tvOrderAmount = tvOrderAmount;
    this.tvOrderState = tvOrderState;
    this.tvPlaceOrderTime = tvPlaceOrderTime;
    this.tvTripOrderNo = tvTripOrderNo;
    this.tvTripOrderNoCopy = tvTripOrderNoCopy;
    this.vDivider = vDivider;
    this.vPoint = vPoint;
    this.vTopOneRadius = vTopOneRadius;
    this.vTopTwoRadius = vTopTwoRadius;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceTripListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_ attributes are not turned
    // into LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceTripListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent then only supplies
    // LayoutParams, and attaching is left to the step below.
    View root = inflater.inflate(R.layout.cell_choice_trip_list, parent, false);
    // Requires a non-null parent when true. Otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceTripListBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the ID that failed.
    int id;
    // Lookups run in a fixed order. If both vDivider and vPoint are missing, the error names
    // vDivider because the block is left at the first failure.
    missingId: {
      id = R.id.clRootView;
      ConstraintLayout clRootView = ViewBindings.findChildViewById(rootView, id);
      if (clRootView == null) {
        break missingId;
      }

      id = R.id.ivSelectTrip;
      AppCompatImageView ivSelectTrip = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectTrip == null) {
        break missingId;
      }

      id = R.id.tripView;
      TripPointView tripView = ViewBindings.findChildViewById(rootView, id);
      if (tripView == null) {
        break missingId;
      }

      id = R.id.tvCarType;
      AppCompatTextView tvCarType = ViewBindings.findChildViewById(rootView, id);
      if (tvCarType == null) {
        break missingId;
      }

      id = R.id.tvOrderAmount;
      AppCompatTextView tvOrderAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderAmount == null) {
        break missingId;
      }

      id = R.id.tvOrderState;
      AppCompatTextView tvOrderState = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderState == null) {
        break missingId;
      }

      id = R.id.tvPlaceOrderTime;
      AppCompatTextView tvPlaceOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceOrderTime == null) {
        break missingId;
      }

      id = R.id.tvTripOrderNo;
      AppCompatTextView tvTripOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTripOrderNo == null) {
        break missingId;
      }

      id = R.id.tvTripOrderNoCopy;
      AppCompatTextView tvTripOrderNoCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvTripOrderNoCopy == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vPoint;
      View vPoint = ViewBindings.findChildViewById(rootView, id);
      if (vPoint == null) {
        break missingId;
      }

      id = R.id.vTopOneRadius;
      View vTopOneRadius = ViewBindings.findChildViewById(rootView, id);
      if (vTopOneRadius == null) {
        break missingId;
      }

      id = R.id.vTopTwoRadius;
      View vTopTwoRadius = ViewBindings.findChildViewById(rootView, id);
      if (vTopTwoRadius == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The FrameLayout cast then throws
      // ClassCastException if the root is another type.
      return new ChoiceTripListBinding((FrameLayout) rootView, clRootView, ivSelectTrip, tripView,
          tvCarType, tvOrderAmount, tvOrderState, tvPlaceOrderTime, tvTripOrderNo, tvTripOrderNoCopy,
          vDivider, vPoint, vTopOneRadius, vTopTwoRadius);
    }
    // getResourceName yields a package:type/entry name, so a missing tvTripOrderNoCopy produces a
    // message ending in id/tvTripOrderNoCopy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
