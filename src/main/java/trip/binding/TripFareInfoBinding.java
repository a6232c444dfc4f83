/*
 * Collects the five required views of the fare-information block, whose views are merged into an
 * existing container. inflate adds the layout contents directly to the given parent and binds that
 * parent, so the binding's root is the caller's container. bind may also be called on any view
 * that already holds these children. Each ID is looked up in order, and the first one not found
 * aborts with an exception naming it.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

/**
 * A view binding class for the layout "view_trip_fare_info.xml".
 */
public final class TripFareInfoBinding implements ViewBinding {
  /**
   * Set to the view passed to bind; after inflate that is the caller's parent, so getRoot returns
   * a view this binding did not create.
   */
  @NonNull
  private final View rootView;

  /**
   * View ID: ivArrow
   */
  @NonNull
  public final AppCompatImageView ivArrow;

  /**
   * View ID: rvFareInfo
   */
  @NonNull
  public final RecyclerView rvFareInfo;

  /**
   * View ID: tvDescRefund
   */
  @NonNull
  public final AppCompatTextView tvDescRefund;

  /**
   * View ID: tvShowFare
   */
  @NonNull
  public final AppCompatTextView tvShowFare;

  /**
   * View ID: tvTripFare
   */
  @NonNull
  public final AppCompatTextView tvTripFare;

  private TripFareInfoBinding(@NonNull View rootView, @NonNull AppCompatImageView ivArrow,
      @NonNull RecyclerView rvFareInfo, @NonNull AppCompatTextView tvDescRefund,
      @NonNull AppCompatTextView tvShowFare, @NonNull AppCompatTextView tvTripFare) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.rvFareInfo = rvFareInfo;
    this.tvDescRefund = tvDescRefund;
    this.tvShowFare = tvShowFare;
    this.tvTripFare = tvTripFare;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TripFareInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop null at runtime; this throws with the parameter name
    // before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent at once, which is why the
    // following bind is given parent and not a returned view.
    inflater.inflate(R.layout.view_trip_fare_info, parent);
    return bind(parent);
  }

  @NonNull
  public static TripFareInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.rvFareInfo;
      RecyclerView rvFareInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvFareInfo == null) {
        break missingId;
      }

      id = R.id.tvDescRefund;
      AppCompatTextView tvDescRefund = ViewBindings.findChildViewById(rootView, id);
      if (tvDescRefund == null) {
        break missingId;
      }

      id = R.id.tvShowFare;
      AppCompatTextView tvShowFare = ViewBindings.findChildViewById(rootView, id);
      if (tvShowFare == null) {
        break missingId;
      }

      id = R.id.tvTripFare;
      AppCompatTextView tvTripFare = ViewBindings.findChildViewById(rootView, id);
      if (tvTripFare == null) {
        break missingId;
      }

      return new TripFareInfoBinding(rootView, ivArrow, rvFareInfo, tvDescRefund, tvShowFare,
          tvTripFare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
