/*
 * Binds R.layout.activity_trip_cancel, a layout rooted at a LinearLayout, exposing nine child
 * views as final fields. inflate inflates the layout without attaching, optionally adds the root
 * to a parent, then calls bind. bind checks the children in a fixed order and constructs the
 * binding only when all of them exist. The first missing child stops the checks and produces an
 * exception naming its resource id, so a binding object is never partly filled.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alretia.grab.module.trip.R;
import com.alretia.grab.module.trip.presentation.views.TripPointView;

/**
 * activity_trip_cancel 布局对应的 ViewBinding
 */
public final class TripCancelBinding implements ViewBinding {

  /**
   * Root of the bound tree, returned by getRoot; unlike the other fields it is not looked up but
   * taken from the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOrderCanceledRecall;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final ImageView ivOrderCanceled;

  @NonNull
  public final RecyclerView recyclerReasons;

  @NonNull
  public final RelativeLayout rlOrderCanceledEnd;

  @NonNull
  public final Toolbar tripOrderCancelToolbar;

  @NonNull
  public final TextView tripOrderCancelType;

  @NonNull
  public final TripPointView tripPickupGetoffView;

  @NonNull
  public final TextView tvOrderCanceledTips;

  private TripCancelBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnOrderCanceledRecall, @NonNull MaterialButton btnSubmit,
      @NonNull ImageView ivOrderCanceled, @NonNull RecyclerView recyclerReasons,
      @NonNull RelativeLayout rlOrderCanceledEnd, @NonNull Toolbar tripOrderCancelToolbar,
      @NonNull TextView tripOrderCancelType, @NonNull TripPointView tripPickupGetoffView,
      @NonNull TextView tvOrderCanceledTips) {
    this.rootView = rootView;
    this.btnOrderCanceledRecall = btnOrderCanceledRecall;
    this.btnSubmit = btnSubmit;
    this.ivOrderCanceled = ivOrderCanceled;
    this.recyclerReasons = recyclerReasons;
    this.rlOrderCanceledEnd = rlOrderCanceledEnd;
    this.tripOrderCancelToolbar = tripOrderCancelToolbar;
    this.tripOrderCancelType = tripOrderCancelType;
    this.tripPickupGetoffView = tripPickupGetoffView;
    this.tvOrderCanceledTips = tvOrderCanceledTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the layout's own root, which bind
    // needs; parent is still passed so layout params match its type, and the manual addView below
    // does the attaching. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_trip_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripCancelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order of these blocks, and id is reassigned before each one, so after a
      // break it names exactly the view that was absent.
      id = R.id.btn_order_canceled_recall;
      MaterialButton btnOrderCanceledRecall = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderCanceledRecall == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.iv_order_canceled;
      ImageView ivOrderCanceled = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderCanceled == null) {
        break missingId;
      }

      id = R.id.recycler_reasons;
      RecyclerView recyclerReasons = ViewBindings.findChildViewById(rootView, id);
      if (recyclerReasons == null) {
        break missingId;
      }

      id = R.id.rl_order_canceled_end;
      RelativeLayout rlOrderCanceledEnd = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderCanceledEnd == null) {
        break missingId;
      }

      id = R.id.trip_order_cancel_toolbar;
      Toolbar tripOrderCancelToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tripOrderCancelToolbar == null) {
        break missingId;
      }

      id = R.id.trip_order_cancel_type;
      TextView tripOrderCancelType = ViewBindings.findChildViewById(rootView, id);
      if (tripOrderCancelType == null) {
        break missingId;
      }

      id = R.id.trip_pickup_getoff_view;
      TripPointView tripPickupGetoffView = ViewBindings.findChildViewById(rootView, id);
      if (tripPickupGetoffView == null) {
        break missingId;
      }

      id = R.id.tv_order_canceled_tips;
      TextView tvOrderCanceledTips = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCanceledTips == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found, so a root that is not a
      // LinearLayout fails with ClassCastException rather than the missing-view exception.
      return new TripCancelBinding((LinearLayout) rootView, btnOrderCanceledRecall, btnSubmit,
          ivOrderCanceled, recyclerReasons, rlOrderCanceledEnd, tripOrderCancelToolbar,
          tripOrderCancelType, tripPickupGetoffView, tvOrderCanceledTips);
    }
    // Only reached through a break; the id's resource name goes into the message, and the ids
    // after the failing one are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
