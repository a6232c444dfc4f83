/*
 * Gives typed access to the communication web screen's views: a GrabWebView, an error container, a
 * back image and a retry text under a ConstraintLayout root. inflate creates the layout and hands
 * it to bind. bind resolves the four children by id in a fixed order and throws naming the first
 * absent one, so a built instance never carries a null field.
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

import com.alretia.grab.libcommon.web.GrabWebView;
import com.alretia.grab.module.trip.R;

/**
 * {@link ViewBinding view binding} for {@code activity_communication_web.xml}.
 */
public final class CommunicationWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clError;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final GrabWebView webView;

  private CommunicationWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clError, @NonNull ImageView ivBack, @NonNull TextView tvRetry,
      @NonNull GrabWebView webView) {
    this.rootView = rootView;
    this.clError = clError;
    this.ivBack = ivBack;
    this.tvRetry = tvRetry;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunicationWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunicationWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the addView below is the only attach
    // and happens once.
    View root = inflater.inflate(R.layout.activity_communication_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunicationWebBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips construction and reaches the error below with id set to the
    // first missing child. For example, if only the retry text is absent, id holds R.id.tv_retry.
    missingId: {
      id = R.id.cl_error;
      ConstraintLayout clError = ViewBindings.findChildViewById(rootView, id);
      if (clError == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.webView;
      GrabWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new CommunicationWebBinding((ConstraintLayout) rootView, clError, ivBack, tvRetry,
          webView);
    }
    // getResourceName turns the int id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
