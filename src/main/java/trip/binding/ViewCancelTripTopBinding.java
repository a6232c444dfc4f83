/*
 * Binds the cancel-trip top section: an anchor view and three text views. inflate places the
 * layout into the given parent and then binds that parent, so the parent itself becomes the root.
 * This binding therefore can only be inflated with a parent, and getRoot returns it.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

/**
 * {@link ViewBinding view binding} for {@code view_cancel_trip_top.xml}.
 */
public final class ViewCancelTripTopBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View anchorView;

  @NonNull
  public final AppCompatTextView ivCustomerService;

  @NonNull
  public final AppCompatTextView tvCancelSubTitle;

  @NonNull
  public final AppCompatTextView tvCancelTitle;

  private ViewCancelTripTopBinding(@NonNull View rootView, @NonNull View anchorView,
      @NonNull AppCompatTextView ivCustomerService, @NonNull AppCompatTextView tvCancelSubTitle,
      @NonNull AppCompatTextView tvCancelTitle) {
    this.rootView = rootView;
    this.anchorView = anchorView;
    this.ivCustomerService = ivCustomerService;
    this.tvCancelSubTitle = tvCancelSubTitle;
    this.tvCancelTitle = tvCancelTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCancelTripTopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // NonNull is only an annotation and not enforced at runtime, so this check gives a named
    // failure instead of a later one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so its return value is not needed; the lookups
    // below search from the parent.
    inflater.inflate(R.layout.view_cancel_trip_top, parent);
    return bind(parent);
  }

  /**
   * The root is typed View, not a layout class, so any container can be bound without a cast.
   */
  @NonNull
  public static ViewCancelTripTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.anchorView;
      View anchorView = ViewBindings.findChildViewById(rootView, id);
      if (anchorView == null) {
        break missingId;
      }

      id = R.id.ivCustomerService;
      AppCompatTextView ivCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomerService == null) {
        break missingId;
      }

      id = R.id.tvCancelSubTitle;
      AppCompatTextView tvCancelSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSubTitle == null) {
        break missingId;
      }

      id = R.id.tvCancelTitle;
      AppCompatTextView tvCancelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelTitle == null) {
        break missingId;
      }

      // rootView is stored as given; when reached through inflate it is the parent passed in.
      return new ViewCancelTripTopBinding(rootView, anchorView, ivCustomerService, tvCancelSubTitle,
          tvCancelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
