/*
 * Binds the feedback-history layout R.layout.activity_feedback_history. inflate creates the tree,
 * then bind looks up btnNewFeedback, rvFeedBack and titleBar among its descendants and passes them
 * to the private constructor. Because that constructor is reached only through bind, every field
 * of a binding is non-null and belongs to the same tree as getRoot.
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

public final class ActivityFeedbackHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNewFeedback;

  @NonNull
  public final SuperRecyclerView rvFeedBack;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Stores the arguments without checks; bind has already ruled out nulls.
   */
  private ActivityFeedbackHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNewFeedback, @NonNull SuperRecyclerView rvFeedBack,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnNewFeedback = btnNewFeedback;
    this.rvFeedBack = rvFeedBack;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the method returns the layout's root even when a parent is given.
    // Attaching is done separately by addView.
    View root = inflater.inflate(R.layout.activity_feedback_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A null lookup breaks out with id still holding that view's id. For example, if only titleBar
    // is absent, id is R.id.titleBar when the block ends.
    missingId: {
      id = R.id.btnNewFeedback;
      CommonButton btnNewFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnNewFeedback == null) {
        break missingId;
      }

      id = R.id.rvFeedBack;
      SuperRecyclerView rvFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedBack == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityFeedbackHistoryBinding((ConstraintLayout) rootView, btnNewFeedback,
          rvFeedBack, titleBar);
    }
    // getResourceName turns the id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
