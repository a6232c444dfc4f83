/*
 * Binds the feedback reply layout, exposing a CommonButton and two AppCompatTextViews next to the
 * ConstraintLayout root. Inflating item_feedback_detail_reply always goes through bind, which
 * looks up ivService, tvFeedBackProcessTime and tvSuggestion in that order and throws on the first
 * that is absent.
 */
package profile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.moduleprofile.R;

public final class FeedbackDetailReplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CommonButton despite the iv prefix, so the view with this ID in the layout must be a
   * CommonButton or assigning the lookup result throws ClassCastException.
   */
  @NonNull
  public final CommonButton ivService;

  @NonNull
  public final AppCompatTextView tvFeedBackProcessTime;

  @NonNull
  public final AppCompatTextView tvSuggestion;

  private FeedbackDetailReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton ivService, @NonNull AppCompatTextView tvFeedBackProcessTime,
      @NonNull AppCompatTextView tvSuggestion) {
    this.rootView = rootView;
    this.ivService = ivService;
    this.tvFeedBackProcessTime = tvFeedBackProcessTime;
    this.tvSuggestion = tvSuggestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDetailReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackDetailReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the reply root itself. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.item_feedback_detail_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackDetailReplyBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.ivService;
      CommonButton ivService = ViewBindings.findChildViewById(rootView, id);
      if (ivService == null) {
        break missingId;
      }

      id = R.id.tvFeedBackProcessTime;
      AppCompatTextView tvFeedBackProcessTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBackProcessTime == null) {
        break missingId;
      }

      id = R.id.tvSuggestion;
      AppCompatTextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestion == null) {
        break missingId;
      }

      // Cast only after all three children are found, so a non-ConstraintLayout root raises
      // ClassCastException rather than the missing-ID error.
      return new FeedbackDetailReplyBinding((ConstraintLayout) rootView, ivService,
          tvFeedBackProcessTime, tvSuggestion);
    }
    // For example, if ivService and tvFeedBackProcessTime are found but tvSuggestion is not, id
    // ends as R.id.tvSuggestion and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
