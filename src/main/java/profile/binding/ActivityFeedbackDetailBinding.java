/*
 * Binds the feedback-detail layout. inflate builds the tree from R.layout.activity_feedback_detail
 * and passes its root to bind. bind finds the continue button, the SuperRecyclerView and the
 * TitleBar by id before building the binding. A binding exists only when all three views were
 * found; otherwise bind throws, naming the first missing id.
 */
package profile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.moduleprofile.R;

import xml.ui.view.recycler_view.SuperRecyclerView;

public final class ActivityFeedbackDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnFeedbackContinue;

  @NonNull
  public final SuperRecyclerView rvFeedBackDetail;

  @NonNull
  public final TitleBar titleBar;

  private ActivityFeedbackDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnFeedbackContinue, @NonNull SuperRecyclerView rvFeedBackDetail,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnFeedbackContinue = btnFeedbackContinue;
    this.rvFeedBackDetail = rvFeedBackDetail;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the layout's own root, and parent only supplies layout
    // params. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_feedback_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run in the order button, list, title bar. id is assigned before each lookup, so if
    // the list is missing while the button is present, id ends as R.id.rvFeedBackDetail.
    missingId: {
      id = R.id.btnFeedbackContinue;
      CommonButton btnFeedbackContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedbackContinue == null) {
        break missingId;
      }

      id = R.id.rvFeedBackDetail;
      SuperRecyclerView rvFeedBackDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedBackDetail == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a ConstraintLayout fails only after all three
      // views are found.
      return new ActivityFeedbackDetailBinding((ConstraintLayout) rootView, btnFeedbackContinue,
          rvFeedBackDetail, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
