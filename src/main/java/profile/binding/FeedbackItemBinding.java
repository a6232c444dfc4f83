/*
 * Inflates or wraps the feedback list item layout and keeps typed references to its red dot and
 * three text views. Both inflate overloads end in bind, which looks up each child by ID in a fixed
 * order and builds the holder only when all four are found. Callers then read the public final
 * fields and getRoot, so nothing is looked up again after binding.
 */
package profile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.libbase.reddot.ui.RedDotView;
import com.alretia.moduleprofile.R;

public final class FeedbackItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RedDotView redDot;

  @NonNull
  public final TextView tvFeedbackTime;

  @NonNull
  public final TextView tvProblemDetail;

  @NonNull
  public final TextView tvProblemType;

  private FeedbackItemBinding(@NonNull ConstraintLayout rootView, @NonNull RedDotView redDot,
      @NonNull TextView tvFeedbackTime, @NonNull TextView tvProblemDetail,
      @NonNull TextView tvProblemType) {
    this.rootView = rootView;
    this.redDot = redDot;
    this.tvFeedbackTime = tvFeedbackTime;
    this.tvProblemDetail = tvProblemDetail;
    this.tvProblemType = tvProblemType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, so the root gets no layout params from a parent and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item root rather than the parent, while a
    // non-null parent still supplies layout params. When attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.item_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.redDot;
      RedDotView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.tvFeedbackTime;
      TextView tvFeedbackTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTime == null) {
        break missingId;
      }

      id = R.id.tvProblemDetail;
      TextView tvProblemDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemDetail == null) {
        break missingId;
      }

      id = R.id.tvProblemType;
      TextView tvProblemType = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemType == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a ConstraintLayout
      // raises ClassCastException, not the missing-ID error.
      return new FeedbackItemBinding((ConstraintLayout) rootView, redDot, tvFeedbackTime,
          tvProblemDetail, tvProblemType);
    }
    // id still holds the ID of the lookup that failed. For example, if redDot and tvFeedbackTime
    // are found but tvProblemDetail is not, the message names tvProblemDetail in package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
