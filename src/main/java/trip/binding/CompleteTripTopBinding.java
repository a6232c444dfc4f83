/*
 * Exposes the views of the view_complete_trip_top layout after they are added under a parent the
 * caller supplies. inflate puts the layout's views directly into that parent and passes the parent
 * to bind, so the parent itself becomes the binding's root. bind looks up eleven required children
 * by ID in a fixed order. It builds the binding only when all of them are found, and otherwise
 * throws, naming the first absent ID.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.libcommon.widget.DrawableTextView;
import com.alretia.grab.module.trip.R;

public final class CompleteTripTopBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. After inflate this is the caller's parent, not a view created
   * by inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View anchorView;

  @NonNull
  public final ConstraintLayout clMessage;

  @NonNull
  public final LinearLayout llOperateBtn;

  @NonNull
  public final AppCompatTextView tvCallback;

  @NonNull
  public final DrawableTextView tvCustomerService;

  @NonNull
  public final DrawableTextView tvGetReceipt;

  @NonNull
  public final DrawableTextView tvMessage;

  @NonNull
  public final TextView tvMessageNum;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTripAgain;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has already
   * checked for null.
   */
  private CompleteTripTopBinding(@NonNull View rootView, @NonNull View anchorView,
      @NonNull ConstraintLayout clMessage, @NonNull LinearLayout llOperateBtn,
      @NonNull AppCompatTextView tvCallback, @NonNull DrawableTextView tvCustomerService,
      @NonNull DrawableTextView tvGetReceipt, @NonNull DrawableTextView tvMessage,
      @NonNull TextView tvMessageNum, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTripAgain) {
    this.rootView = rootView;
    this.anchorView = anchorView;
    this.clMessage = clMessage;
    this.llOperateBtn = llOperateBtn;
    this.tvCallback = tvCallback;
    this.tvCustomerService = tvCustomerService;
    this.tvGetReceipt = tvGetReceipt;
    this.tvMessage = tvMessage;
    this.tvMessageNum = tvMessageNum;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvTripAgain = tvTripAgain;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CompleteTripTopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout is inflated straight into it and it then serves
    // as the root for every lookup.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent and returns parent, so its result
    // is not needed.
    inflater.inflate(R.layout.view_complete_trip_top, parent);
    // Lookups cover every child of parent, so views parent already held before this call are
    // searched as well.
    return bind(parent);
  }

  @NonNull
  public static CompleteTripTopBinding bind(@NonNull View rootView) {
    // Updated just before each lookup so that, after a break, it holds the ID of the view that was
    // not found.
    int id;
    // Each break leaves the labelled block at the first missing view and skips the remaining
    // lookups. Reaching the return means all eleven views exist.
    missingId: {
      id = R.id.anchorView;
      View anchorView = ViewBindings.findChildViewById(rootView, id);
      if (anchorView == null) {
        break missingId;
      }

      id = R.id.clMessage;
      ConstraintLayout clMessage = ViewBindings.findChildViewById(rootView, id);
      if (clMessage == null) {
        break missingId;
      }

      id = R.id.llOperateBtn;
      LinearLayout llOperateBtn = ViewBindings.findChildViewById(rootView, id);
      if (llOperateBtn == null) {
        break missingId;
      }

      id = R.id.tvCallback;
      AppCompatTextView tvCallback = ViewBindings.findChildViewById(rootView, id);
      if (tvCallback == null) {
        break missingId;
      }

      id = R.id.tvCustomerService;
      DrawableTextView tvCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerService == null) {
        break missingId;
      }

      id = R.id.tvGetReceipt;
      DrawableTextView tvGetReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tvGetReceipt == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      DrawableTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageNum;
      TextView tvMessageNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageNum == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTripAgain;
      AppCompatTextView tvTripAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTripAgain == null) {
        break missingId;
      }

      return new CompleteTripTopBinding(rootView, anchorView, clMessage, llOperateBtn, tvCallback,
          tvCustomerService, tvGetReceipt, tvMessage, tvMessageNum, tvSubTitle, tvTitle,
          tvTripAgain);
    }
    // getResourceName turns the numeric ID into a package:type/entry name. For example, a missing
    // tvTitle gives a message ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
