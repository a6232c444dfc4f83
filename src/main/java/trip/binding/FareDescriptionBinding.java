/*
 * Wraps the dialog_fragment_fare_description layout so callers reach its eleven named children
 * through typed final fields instead of repeated lookups. Control always runs inflate, then bind,
 * then the private constructor. inflate builds the view tree, and bind resolves every required
 * child under the root. bind fails fast if any child is absent and creates the binding only after
 * all are found. Because of that order, every public field is non-null for the life of the
 * binding, and the object keeps no other state.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alretia.grab.module.trip.R;

import androidx.viewbinding.ViewBindings;

public final class FareDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPriceChange;

  @NonNull
  public final AppCompatImageView ivChange;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvChangePrice;

  @NonNull
  public final AppCompatTextView tvCurrentPrice;

  @NonNull
  public final AppCompatTextView tvPareDescription;

  @NonNull
  public final AppCompatTextView tvPriceHigh;

  @NonNull
  public final AppCompatTextView tvPriceHighReason;

  @NonNull
  public final AppCompatTextView tvSurcharge;

  @NonNull
  public final AppCompatTextView tvSurchargeReason;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FareDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPriceChange, @NonNull AppCompatImageView ivChange,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView tvChangePrice,
      @NonNull AppCompatTextView tvCurrentPrice, @NonNull AppCompatTextView tvPareDescription,
      @NonNull AppCompatTextView tvPriceHigh, @NonNull AppCompatTextView tvPriceHighReason,
      @NonNull AppCompatTextView tvSurcharge, @NonNull AppCompatTextView tvSurchargeReason,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clPriceChange = clPriceChange;
    this.ivChange = ivChange;
    this.ivClose = ivClose;
    this.tvChangePrice = tvChangePrice;
    this.tvCurrentPrice = tvCurrentPrice;
    this.tvPareDescription = tvPareDescription;
    this.tvPriceHigh = tvPriceHigh;
    this.tvPriceHighReason = tvPriceHighReason;
    this.tvSurcharge = tvSurcharge;
    this.tvSurchargeReason = tvSurchargeReason;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, which the root cast in bind
   * guarantees.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FareDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no parent-derived layout params;
    // callers that need those use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FareDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets it build layout params from the parent, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_fragment_fare_description, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FareDescriptionBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error message.
    int id;
    // The lookups below run in a fixed order, and the first null breaks out to the throw, so later
    // children are not searched. For example, if both ivChange and tvTitle are missing, the
    // message names ivChange only.
    missingId: {
      id = R.id.clPriceChange;
      // Each cast assumes the layout declares this id on a view of the matching class; a different
      // class throws ClassCastException here rather than the NullPointerException below.
      ConstraintLayout clPriceChange = ViewBindings.findChildViewById(rootView, id);
      if (clPriceChange == null) {
        break missingId;
      }

      id = R.id.ivChange;
      AppCompatImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvChangePrice;
      AppCompatTextView tvChangePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePrice == null) {
        break missingId;
      }

      id = R.id.tvCurrentPrice;
      AppCompatTextView tvCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tvPareDescription;
      AppCompatTextView tvPareDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPareDescription == null) {
        break missingId;
      }

      id = R.id.tvPriceHigh;
      AppCompatTextView tvPriceHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHigh == null) {
        break missingId;
      }

      id = R.id.tvPriceHighReason;
      AppCompatTextView tvPriceHighReason = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHighReason == null) {
        break missingId;
      }

      id = R.id.tvSurcharge;
      AppCompatTextView tvSurcharge = ViewBindings.findChildViewById(rootView, id);
      if (tvSurcharge == null) {
        break missingId;
      }

      id = R.id.tvSurchargeReason;
      AppCompatTextView tvSurchargeReason = ViewBindings.findChildViewById(rootView, id);
      if (tvSurchargeReason == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, which is what lets each field be marked NonNull.
      return new FareDescriptionBinding((ConstraintLayout) rootView, clPriceChange, ivChange,
          ivClose, tvChangePrice, tvCurrentPrice, tvPareDescription, tvPriceHigh,
          tvPriceHighReason, tvSurcharge, tvSurchargeReason, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package-qualified resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
