/*
 * Provides typed references to the six required views of the trip-choice dialog layout, whose root
 * must be a ConstraintLayout. inflate always creates the layout detached, optionally adds it to
 * the given parent, and hands the new root to bind. bind looks up each ID in order and throws,
 * naming the first one absent; only then does it cast the root and build the binding.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.grab.module.trip.R;

/**
 * A view binding class for the layout "dialog_choice_trip.xml".
 */
public final class ChoiceTripDialogBinding implements ViewBinding {
  /**
   * Kept as ConstraintLayout so getRoot exposes the concrete type; bind enforces this by casting
   * before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * View ID: btnComplete
   */
  @NonNull
  public final CommonButton btnComplete;

  /**
   * View ID: ivClose
   */
  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * View ID: rvCountryCode
   */
  @NonNull
  public final RecyclerView rvCountryCode;

  /**
   * View ID: tvChoiceTrip
   */
  @NonNull
  public final AppCompatTextView tvChoiceTrip;

  /**
   * View ID: tvChoiceTripCount
   */
  @NonNull
  public final AppCompatTextView tvChoiceTripCount;

  /**
   * View ID: tvSlideBottomMoreTrip
   */
  @NonNull
  public final TextView tvSlideBottomMoreTrip;

  private ChoiceTripDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnComplete, @NonNull AppCompatImageView ivClose,
      @NonNull RecyclerView rvCountryCode, @NonNull AppCompatTextView tvChoiceTrip,
      @NonNull AppCompatTextView tvChoiceTripCount, @NonNull TextView tvSlideBottomMoreTrip) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.ivClose = ivClose;
    this.rvCountryCode = rvCountryCode;
    this.tvChoiceTrip = tvChoiceTrip;
    this.tvChoiceTripCount = tvChoiceTripCount;
    this.tvSlideBottomMoreTrip = tvSlideBottomMoreTrip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceTripDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root belongs to no view hierarchy
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceTripDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the inflated root rather than the parent, while
    // the parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_choice_trip, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups decides which ID is reported when several are missing: the first absent
   * one wins.
   */
  @NonNull
  public static ChoiceTripDialogBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.btnComplete;
      CommonButton btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvCountryCode;
      RecyclerView rvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (rvCountryCode == null) {
        break missingId;
      }

      id = R.id.tvChoiceTrip;
      AppCompatTextView tvChoiceTrip = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceTrip == null) {
        break missingId;
      }

      id = R.id.tvChoiceTripCount;
      AppCompatTextView tvChoiceTripCount = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceTripCount == null) {
        break missingId;
      }

      id = R.id.tvSlideBottomMoreTrip;
      TextView tvSlideBottomMoreTrip = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideBottomMoreTrip == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, but only after
      // all six children were found.
      return new ChoiceTripDialogBinding((ConstraintLayout) rootView, btnComplete, ivClose,
          rvCountryCode, tvChoiceTrip, tvChoiceTripCount, tvSlideBottomMoreTrip);
    }
    // The resource name of the last ID tried, which is the missing one, gives a readable message
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
