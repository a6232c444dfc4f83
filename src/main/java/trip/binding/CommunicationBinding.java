/*
 * Binds R.layout.view_communication, whose root must be a ConstraintLayout, exposing its message
 * icon and count text as final fields. inflate inflates the layout and passes the root to bind,
 * which looks up the two children in order and throws on the first one absent.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

/**
 * view_communication 布局对应的 ViewBinding
 */
public final class CommunicationBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final TextView tvMessageNum;

  private CommunicationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMessage, @NonNull TextView tvMessageNum) {
    this.rootView = rootView;
    this.ivMessage = ivMessage;
    this.tvMessageNum = tvMessageNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_communication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunicationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_message;
      ImageView ivMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.tv_message_num;
      TextView tvMessageNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageNum == null) {
        break missingId;
      }

      // Both children were found; the root is cast to ConstraintLayout here, so a different root
      // type fails with ClassCastException.
      return new CommunicationBinding((ConstraintLayout) rootView, ivMessage, tvMessageNum);
    }
    // Reached only through a break, when id still holds the missing child's id, with iv_message
    // checked before tv_message_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
