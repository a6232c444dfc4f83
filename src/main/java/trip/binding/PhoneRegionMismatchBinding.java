/*
 * Binds the dialog_phone_region_mismatch layout, exposing four TextViews, a checkbox and two plain
 * View dividers as final fields. bind is the single point where views are resolved. inflate only
 * creates the tree, optionally attaches it, and delegates to bind. A binding is built only after
 * all seven children are found, so every field stays non-null.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alretia.grab.module.trip.R;

import androidx.viewbinding.ViewBindings;

public final class PhoneRegionMismatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeNowButton;

  /**
   * Typed as plain View, so bind does no cast for it, and a view of any class with this id is
   * accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatCheckBox doNotRemindCheckbox;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView noChangeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View verticalDivider;

  private PhoneRegionMismatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeNowButton, @NonNull View divider,
      @NonNull AppCompatCheckBox doNotRemindCheckbox, @NonNull TextView messageText,
      @NonNull TextView noChangeButton, @NonNull TextView titleText,
      @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.changeNowButton = changeNowButton;
    this.divider = divider;
    this.doNotRemindCheckbox = doNotRemindCheckbox;
    this.messageText = messageText;
    this.noChangeButton = noChangeButton;
    this.titleText = titleText;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneRegionMismatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneRegionMismatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached with parent used only for layout params; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_phone_region_mismatch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneRegionMismatchBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error message.
    int id;
    // Seven lookups run in declaration order. The first null breaks out with id on that child, and
    // later ones are not attempted.
    missingId: {
      id = R.id.changeNowButton;
      TextView changeNowButton = ViewBindings.findChildViewById(rootView, id);
      if (changeNowButton == null) {
        break missingId;
      }

      id = R.id.divider;
      // No cast here; only the child's presence is checked.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.doNotRemindCheckbox;
      // The cast needs a view of this class under this id; a view of another class throws
      // ClassCastException instead of reaching the null check.
      AppCompatCheckBox doNotRemindCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (doNotRemindCheckbox == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.noChangeButton;
      TextView noChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (noChangeButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.verticalDivider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      // Several arguments share the TextView or View type, so their order must match the
      // constructor exactly; a swap would compile and silently mix up the fields.
      return new PhoneRegionMismatchBinding((ConstraintLayout) rootView, changeNowButton, divider,
          doNotRemindCheckbox, messageText, noChangeButton, titleText, verticalDivider);
    }
    // Only reached through a break, and id then names the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
