/*
 * Binds the feedback-success layout R.layout.activity_feedback_success, giving typed access to two
 * CommonButton views, a LinearLayout and a TitleBar. inflate creates the tree and delegates to
 * bind. bind finds each view by id and builds the binding only if all four exist; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package profile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.moduleprofile.R;

/**
 * The only way to get an instance is bind. Calling bind again on the same inflated tree returns a
 * new binding over the same views.
 */
public final class ActivityFeedbackSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnConfirm;

  @NonNull
  public final CommonButton btnFeedbackNumber;

  @NonNull
  public final LinearLayout llTipDesc;

  @NonNull
  public final TitleBar titleBar;

  private ActivityFeedbackSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnConfirm, @NonNull CommonButton btnFeedbackNumber,
      @NonNull LinearLayout llTipDesc, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnFeedbackNumber = btnFeedbackNumber;
    this.llTipDesc = llTipDesc;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws. With false, parent may
   * be null and only shapes layout params.
   */
  @NonNull
  public static ActivityFeedbackSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is btnConfirm, btnFeedbackNumber, llTipDesc, titleBar. If btnConfirm is missing,
    // the block is left on the first check and the message names btnConfirm, whatever else is
    // absent.
    missingId: {
      id = R.id.btnConfirm;
      CommonButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnFeedbackNumber;
      CommonButton btnFeedbackNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedbackNumber == null) {
        break missingId;
      }

      id = R.id.llTipDesc;
      LinearLayout llTipDesc = ViewBindings.findChildViewById(rootView, id);
      if (llTipDesc == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityFeedbackSuccessBinding((ConstraintLayout) rootView, btnConfirm,
          btnFeedbackNumber, llTipDesc, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
