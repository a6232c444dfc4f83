/*
 * Gives typed access to the twenty-three required views of one trip list cell, whose root must be
 * a ConstraintLayout. Both inflate overloads create the cell detached from any parent, optionally
 * add it to the parent, and pass the new root to bind. bind searches beneath that root for each
 * view ID in a fixed sequence, stops at the first missing one and throws with its resource name.
 * Only when all are found does it cast the root and build the binding. The fields are final and
 * public, so callers read them directly for the life of the binding.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.grab.module.trip.R;
import com.alretia.grab.module.trip.presentation.views.MessageView;
import com.alretia.grab.module.trip.presentation.views.TripPointView;

/**
 * A view binding class for the layout "cell_trip_list.xml".
 */
public final class TripListItemBinding implements ViewBinding {
  /**
   * Held with its concrete type so getRoot can return a ConstraintLayout without a cast at the
   * call site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.barrier; bind fails if it is absent, just as for the documented views.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * View ID: barrier_right
   */
  @NonNull
  public final Barrier barrierRight;

  /**
   * Bound from R.id.barrierTop. Like every field here, it is never null once the binding exists,
   * because bind throws instead of passing a missing view.
   */
  @NonNull
  public final Barrier barrierTop;

  /**
   * View ID: btnCancelOrder
   */
  @NonNull
  public final CommonButton btnCancelOrder;

  /**
   * View ID: btnContactService
   */
  @NonNull
  public final CommonButton btnContactService;

  /**
   * View ID: btnGetReceipts
   */
  @NonNull
  public final CommonButton btnGetReceipts;

  /**
   * View ID: btnOperate
   */
  @NonNull
  public final CommonButton btnOperate;

  /**
   * View ID: tripView
   */
  @NonNull
  public final TripPointView tripView;

  /**
   * View ID: tvCarType
   */
  @NonNull
  public final AppCompatTextView tvCarType;

  /**
   * View ID: tvOrderAmount
   */
  @NonNull
  public final AppCompatTextView tvOrderAmount;

  /**
   * View ID: tvOrderCountDown
   */
  @NonNull
  public final AppCompatTextView tvOrderCountDown;

  /**
   * View ID: tvOrderState
   */
  @NonNull
  public final AppCompatTextView tvOrderState;

  /**
   * View ID: tvPaidAmount
   */
  @NonNull
  public final TextView tvPaidAmount;

  /**
   * View ID: tvPlaceOrderTime
   */
  @NonNull
  public final AppCompatTextView tvPlaceOrderTime;

  /**
   * View ID: tvRepairAmount
   */
  @NonNull
  public final TextView tvRepairAmount;

  /**
   * View ID: tvTripOrderNo
   */
  @NonNull
  public final AppCompatTextView tvTripOrderNo;

  /**
   * View ID: tvTripOrderNoCopy
   */
  @NonNull
  public final AppCompatTextView tvTripOrderNoCopy;

  /**
   * View ID: vDivider
   */
  @NonNull
  public final View vDivider;

  /**
   * View ID: vPoint
   */
  @NonNull
  public final View vPoint;

  /**
   * View ID: vTopOneRadius
   */
  @NonNull
  public final View vTopOneRadius;

  /**
   * View ID: vTopTwoRadius
   */
  @NonNull
  public final View vTopTwoRadius;

  /**
   * View ID: view_guide
   */
  @NonNull
  public final View viewGuide;

  /**
   * View ID: view_message
   */
  @NonNull
  public final MessageView viewMessage;

  /**
   * Private, so the only way to get an instance is through bind, which makes sure every argument
   * was found.
   */
  private TripListItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrierRight, @NonNull Barrier barrierTop,
      @NonNull CommonButton btnCancelOrder, @NonNull CommonButton btnContactService,
      @NonNull CommonButton btnGetReceipts, @NonNull CommonButton btnOperate,
      @NonNull TripPointView tripView, @NonNull AppCompatTextView tvCarType,
      @NonNull AppCompatTextView tvOrderAmount, @NonNull AppCompatTextView tvOrderCountDown,
      @NonNull AppCompatTextView tvOrderState, @NonNull TextView tvPaidAmount,
      @NonNull AppCompatTextView tvPlaceOrderTime, @NonNull TextView tvRepairAmount,
      @NonNull AppCompatTextView tvTripOrderNo, @NonNull AppCompatTextView tvTripOrderNoCopy,
      @NonNull View vDivider, @NonNull View vPoint, @NonNull View vTopOneRadius,
      @NonNull View vTopTwoRadius, @NonNull View viewGuide, @NonNull MessageView viewMessage) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrierRight = barrierRight;
    this.barrierTop = barrierTop;
    this.btnCancelOrder = btnCancelOrder;
    this.btnContactService = btnContactService;
    this.btnGetReceipts = btnGetReceipts;
    this.btnOperate = btnOperate;
    this.tripView = tripView;
    this.tvCarType = tvCarType;
    this.tvOrderAmount = tvOrderAmount;
    this.tvOrderCountDown = tvOrderCountDown;
    this.tvOrderState = tvOrderState;
    this.tvPaidAmount = tvPaidAmount;
    this.tvPlaceOrderTime = tvPlaceOrderTime;
    this.tvRepairAmount = tvRepairAmount;
    this.tvTripOrderNo = tvTripOrderNo;
    this.tvTripOrderNoCopy = tvTripOrderNoCopy;
    this.vDivider = vDivider;
    this.vPoint = vPoint;
    this.vTopOneRadius = vTopOneRadius;
    this.vTopTwoRadius = vTopTwoRadius;
    this.viewGuide = viewGuide;
    this.viewMessage = viewMessage;
  }

  /**
   * Returns the same ConstraintLayout that bind received; its descendants are the views held by
   * the fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for building a standalone cell: with no parent and no attaching, the returned root is
   * not yet in any view hierarchy.
   */
  @NonNull
  public static TripListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attaching,
    // when wanted, is done separately below, which keeps the inflated root as the returned value
    // in both cases.
    View root = inflater.inflate(R.layout.cell_trip_list, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly; otherwise a NullPointerException is thrown after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required views one by one. The first missing one ends the search, so the exception
   * names only that ID even if several are missing.
   */
  @NonNull
  public static TripListItemBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, on break, it still holds the ID that failed.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error path
    // below; a normal finish returns from inside it.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches the views under rootView and yields null when the ID is absent.
      // Its generic result is typed by the assignment, so a view of another class would surface
      // here as a ClassCastException.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier_right;
      Barrier barrierRight = ViewBindings.findChildViewById(rootView, id);
      if (barrierRight == null) {
        break missingId;
      }

      id = R.id.barrierTop;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.btnCancelOrder;
      CommonButton btnCancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelOrder == null) {
        break missingId;
      }

      id = R.id.btnContactService;
      CommonButton btnContactService = ViewBindings.findChildViewById(rootView, id);
      if (btnContactService == null) {
        break missingId;
      }

      id = R.id.btnGetReceipts;
      CommonButton btnGetReceipts = ViewBindings.findChildViewById(rootView, id);
      if (btnGetReceipts == null) {
        break missingId;
      }

      id = R.id.btnOperate;
      CommonButton btnOperate = ViewBindings.findChildViewById(rootView, id);
      if (btnOperate == null) {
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

      id = R.id.tvOrderCountDown;
      AppCompatTextView tvOrderCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCountDown == null) {
        break missingId;
      }

      id = R.id.tvOrderState;
      AppCompatTextView tvOrderState = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderState == null) {
        break missingId;
      }

      // tvPaidAmount and tvRepairAmount are typed as plain TextView rather than AppCompatTextView,
      // so the assignment accepts any TextView subclass the layout declares.
      id = R.id.tvPaidAmount;
      TextView tvPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidAmount == null) {
        break missingId;
      }

      id = R.id.tvPlaceOrderTime;
      AppCompatTextView tvPlaceOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceOrderTime == null) {
        break missingId;
      }

      id = R.id.tvRepairAmount;
      TextView tvRepairAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairAmount == null) {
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

      id = R.id.view_guide;
      View viewGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewGuide == null) {
        break missingId;
      }

      id = R.id.view_message;
      // This is the last lookup; it only runs once all twenty-two earlier views were found.
      MessageView viewMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewMessage == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeds, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new TripListItemBinding((ConstraintLayout) rootView, barrier, barrierRight, barrierTop,
          btnCancelOrder, btnContactService, btnGetReceipts, btnOperate, tripView, tvCarType,
          tvOrderAmount, tvOrderCountDown, tvOrderState, tvPaidAmount, tvPlaceOrderTime,
          tvRepairAmount, tvTripOrderNo, tvTripOrderNoCopy, vDivider, vPoint, vTopOneRadius,
          vTopTwoRadius, viewGuide, viewMessage);
    }
    // Turns the failing numeric ID back into its full resource name, for example
    // package:id/tvOrderState, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing-view failure in these bindings uses this same message prefix followed by the
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
