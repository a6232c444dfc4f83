/*
 * Wraps the message button and its badge text from view_message_button_with_badge, whose root must
 * be a ConstraintLayout. inflate builds a new root and optionally adds it to a parent. bind checks
 * both children before constructing the binding.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

public final class MessageButtonWithBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeTextView;

  @NonNull
  public final TextView messageButton;

  private MessageButtonWithBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView badgeTextView, @NonNull TextView messageButton) {
    this.rootView = rootView;
    this.badgeTextView = badgeTextView;
    this.messageButton = messageButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageButtonWithBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageButtonWithBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides LayoutParams here. Passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.view_message_button_with_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageButtonWithBadgeBinding bind(@NonNull View rootView) {
    int id;
    // badgeTextView is checked first, so when both views are absent the error names badgeTextView.
    missingId: {
      id = R.id.badgeTextView;
      TextView badgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextView == null) {
        break missingId;
      }

      id = R.id.messageButton;
      TextView messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      return new MessageButtonWithBadgeBinding((ConstraintLayout) rootView, badgeTextView,
          messageButton);
    }
    // Converts the last ID tried into its resource name. For example, a message ends in
    // id/messageButton when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
