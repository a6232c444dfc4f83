/*
 * Gives typed access to the three text views of the emergency-call dialog layout, whose root must
 * be a LinearLayout. inflate creates that layout detached, adds it to the parent only on request,
 * and passes the root to bind. bind searches for each ID in order and throws, naming the first one
 * missing, before it casts the root.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

/**
 * A view binding class for the layout "dialog_emergency_call.xml".
 */
public final class EmergencyCallDialogBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, which bind enforces with a cast after the lookups; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * View ID: tv_call_consulate
   */
  @NonNull
  public final TextView tvCallConsulate;

  /**
   * View ID: tv_call_emergency_contact
   */
  @NonNull
  public final TextView tvCallEmergencyContact;

  /**
   * View ID: tv_cancel
   */
  @NonNull
  public final TextView tvCancel;

  private EmergencyCallDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCallConsulate, @NonNull TextView tvCallEmergencyContact,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvCallConsulate = tvCallConsulate;
    this.tvCallEmergencyContact = tvCallEmergencyContact;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyCallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyCallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the new root, not parent; attaching is handled by
    // the step below.
    View root = inflater.inflate(R.layout.dialog_emergency_call, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyCallDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before searching, so a break leaves the missing view's ID in id for
    // the message below.
    missingId: {
      id = R.id.tv_call_consulate;
      TextView tvCallConsulate = ViewBindings.findChildViewById(rootView, id);
      if (tvCallConsulate == null) {
        break missingId;
      }

      id = R.id.tv_call_emergency_contact;
      TextView tvCallEmergencyContact = ViewBindings.findChildViewById(rootView, id);
      if (tvCallEmergencyContact == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new EmergencyCallDialogBinding((LinearLayout) rootView, tvCallConsulate,
          tvCallEmergencyContact, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
