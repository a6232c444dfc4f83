/*
 * Binds the feedback detail problem layout: a nested container, an image row and five text views,
 * exposed as public final fields next to the ConstraintLayout root. inflate builds the view from
 * item_feedback_detail_problem and hands it to bind, and bind can also wrap a view that is already
 * inflated. Lookups run in a fixed order, so the first absent ID in that order is the one
 * reported.
 */
package profile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.moduleprofile.R;

public final class FeedbackDetailProblemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clProblem;

  /**
   * Typed as LinearLayout, so the view carrying this ID must be a LinearLayout or subclass, or
   * assigning the lookup result throws ClassCastException.
   */
  @NonNull
  public final LinearLayout flImages;

  /**
   * Capital B: R.id.tvFeedBackTime and the lowercase-b IDs below are separate entries, and
   * renaming one in the layout breaks only its own lookup.
   */
  @NonNull
  public final AppCompatTextView tvFeedBackTime;

  @NonNull
  public final TextView tvFeedbackNumber;

  @NonNull
  public final TextView tvFeedbackNumberTitle;

  @NonNull
  public final TextView tvFeedbackProblem;

  @NonNull
  public final TextView tvFeedbackTitle;

  private FeedbackDetailProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clProblem, @NonNull LinearLayout flImages,
      @NonNull AppCompatTextView tvFeedBackTime, @NonNull TextView tvFeedbackNumber,
      @NonNull TextView tvFeedbackNumberTitle, @NonNull TextView tvFeedbackProblem,
      @NonNull TextView tvFeedbackTitle) {
    this.rootView = rootView;
    this.clProblem = clProblem;
    this.flImages = flImages;
    this.tvFeedBackTime = tvFeedBackTime;
    this.tvFeedbackNumber = tvFeedbackNumber;
    this.tvFeedbackNumberTitle = tvFeedbackNumberTitle;
    this.tvFeedbackProblem = tvFeedbackProblem;
    this.tvFeedbackTitle = tvFeedbackTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDetailProblemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false: no parent-derived layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackDetailProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated item as the returned root. When attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.item_feedback_detail_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackDetailProblemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.clProblem;
      // Searched under rootView, so this is a nested ConstraintLayout separate from the root,
      // which is cast on its own below.
      ConstraintLayout clProblem = ViewBindings.findChildViewById(rootView, id);
      if (clProblem == null) {
        break missingId;
      }

      id = R.id.flImages;
      LinearLayout flImages = ViewBindings.findChildViewById(rootView, id);
      if (flImages == null) {
        break missingId;
      }

      id = R.id.tvFeedBackTime;
      AppCompatTextView tvFeedBackTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBackTime == null) {
        break missingId;
      }

      id = R.id.tvFeedbackNumber;
      TextView tvFeedbackNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackNumber == null) {
        break missingId;
      }

      id = R.id.tvFeedbackNumberTitle;
      TextView tvFeedbackNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackNumberTitle == null) {
        break missingId;
      }

      id = R.id.tvFeedbackProblem;
      TextView tvFeedbackProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackProblem == null) {
        break missingId;
      }

      id = R.id.tvFeedbackTitle;
      TextView tvFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type surfaces as ClassCastException only after
      // all seven lookups succeed.
      return new FeedbackDetailProblemBinding((ConstraintLayout) rootView, clProblem, flImages,
          tvFeedBackTime, tvFeedbackNumber, tvFeedbackNumberTitle, tvFeedbackProblem,
          tvFeedbackTitle);
    }
    // id names the failed lookup. For example, if the first five are found but tvFeedbackProblem
    // is not, the message reports tvFeedbackProblem and tvFeedbackTitle is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
