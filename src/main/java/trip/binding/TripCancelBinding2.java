/*
 * Binds the fragment_trip_cancel layout, whose CoordinatorLayout root holds a NestedScrollView, an
 * order-again CommonButton, a start-time text and five module views for driver, FAQ, fare, order
 * and top sections. inflate creates the tree and delegates to bind. bind looks up all eight
 * children in order, throws with the first missing id's name, and otherwise passes them to the
 * private constructor. Fields are set once and never reassigned, so the binding is a fixed set of
 * view references.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.grab.module.trip.R;
import com.alretia.grab.module.trip.presentation.views.CancelTripTopView;
import com.alretia.grab.module.trip.presentation.views.DriverInfoView;
import com.alretia.grab.module.trip.presentation.views.TripFAQView;
import com.alretia.grab.module.trip.presentation.views.TripFareInfoView;
import com.alretia.grab.module.trip.presentation.views.TripOrderInfoView;

import androidx.viewbinding.ViewBindings;

public final class TripCancelBinding2 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView bottomSheet;

  @NonNull
  public final CommonButton btnOrderAgain;

  @NonNull
  public final DriverInfoView driverInfo;

  @NonNull
  public final TripFAQView faqInfo;

  @NonNull
  public final TripFareInfoView fareInfo;

  @NonNull
  public final TripOrderInfoView orderInfo;

  @NonNull
  public final CancelTripTopView topView;

  @NonNull
  public final AppCompatTextView tvTripStartTime;

  private TripCancelBinding2(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView bottomSheet, @NonNull CommonButton btnOrderAgain,
      @NonNull DriverInfoView driverInfo, @NonNull TripFAQView faqInfo,
      @NonNull TripFareInfoView fareInfo, @NonNull TripOrderInfoView orderInfo,
      @NonNull CancelTripTopView topView, @NonNull AppCompatTextView tvTripStartTime) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.btnOrderAgain = btnOrderAgain;
    this.driverInfo = driverInfo;
    this.faqInfo = faqInfo;
    this.fareInfo = fareInfo;
    this.orderInfo = orderInfo;
    this.topView = topView;
    this.tvTripStartTime = tvTripStartTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripCancelBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripCancelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent, if given, only shapes layout params, and attachToParent
    // is handled by the branch below.
    View root = inflater.inflate(R.layout.fragment_trip_cancel, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripCancelBinding2 bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error message.
    int id;
    // Eight sequential checks. The first null leaves the block with id set to that child, so, for
    // example, a layout missing both faqInfo and topView reports faqInfo.
    missingId: {
      id = R.id.bottomSheet;
      NestedScrollView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.btnOrderAgain;
      CommonButton btnOrderAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderAgain == null) {
        break missingId;
      }

      id = R.id.driverInfo;
      // The layout must declare exactly these module view classes, or a subclass, for these ids;
      // otherwise the cast throws ClassCastException before the null check runs.
      DriverInfoView driverInfo = ViewBindings.findChildViewById(rootView, id);
      if (driverInfo == null) {
        break missingId;
      }

      id = R.id.faqInfo;
      TripFAQView faqInfo = ViewBindings.findChildViewById(rootView, id);
      if (faqInfo == null) {
        break missingId;
      }

      id = R.id.fareInfo;
      TripFareInfoView fareInfo = ViewBindings.findChildViewById(rootView, id);
      if (fareInfo == null) {
        break missingId;
      }

      id = R.id.orderInfo;
      TripOrderInfoView orderInfo = ViewBindings.findChildViewById(rootView, id);
      if (orderInfo == null) {
        break missingId;
      }

      id = R.id.topView;
      CancelTripTopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvTripStartTime;
      AppCompatTextView tvTripStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTripStartTime == null) {
        break missingId;
      }

      // Reached only with all eight children found, which backs every NonNull field.
      return new TripCancelBinding2((CoordinatorLayout) rootView, bottomSheet, btnOrderAgain,
          driverInfo, faqInfo, fareInfo, orderInfo, topView, tvTripStartTime);
    }
    // getResourceName supplies the full resource name of the failing id for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
