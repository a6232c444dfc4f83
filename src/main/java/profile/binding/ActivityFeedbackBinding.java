/*
 * Wraps the feedback-form layout. inflate builds the view tree from R.layout.activity_feedback and
 * hands its root to bind. bind looks up each of twenty-one child views by id, and only then calls
 * the private constructor, so an instance always holds every view. Callers that already have an
 * inflated tree can call bind directly. A missing id stops bind at the first gap and throws an
 * exception naming that id, rather than returning a partly filled binding. All fields are final
 * and set once, so the object is a fixed set of references into one view tree.
 */
package profile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.grab.libcommon.widget.FloatLayout;
import com.alretia.grab.libcommon.widget.TriangleView;
import com.alretia.moduleprofile.R;

/**
 * Instances come only from bind, since the constructor is private. Each public field refers to a
 * view found among the descendants of rootView.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout. bind casts the given root to that type, so a root
   * of any other type fails with a ClassCastException, and only after all lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * None of the public view fields is ever null. bind passes each one only after its lookup
   * returned a value, and the constructor stores it unchanged.
   */
  @NonNull
  public final CommonButton btnShareLogDesc;

  @NonNull
  public final CommonButton btnSubmit;

  @NonNull
  public final ConstraintLayout clChoiceTrip;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatEditText editContact;

  @NonNull
  public final AppCompatEditText editProblem;

  @NonNull
  public final FloatLayout flProblem;

  @NonNull
  public final FloatLayout flUploadMedia;

  @NonNull
  public final AppCompatImageView ivShareLog;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TriangleView triangleView;

  @NonNull
  public final AppCompatTextView tvChoiceTrip;

  @NonNull
  public final TextView tvContactTip;

  @NonNull
  public final AppCompatTextView tvContactType;

  @NonNull
  public final AppCompatTextView tvProblemDesc;

  @NonNull
  public final AppCompatTextView tvProblemMaxDesc;

  @NonNull
  public final TextView tvProblemTip;

  @NonNull
  public final AppCompatTextView tvProblemType;

  @NonNull
  public final AppCompatTextView tvTripNumbers;

  @NonNull
  public final TextView tvTripOrder;

  @NonNull
  public final AppCompatTextView tvUploadMedia;

  /**
   * Takes the views in the same order bind finds them. It only copies arguments into fields and
   * does no checks, relying on bind for non-null values.
   */
  private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnShareLogDesc, @NonNull CommonButton btnSubmit,
      @NonNull ConstraintLayout clChoiceTrip, @NonNull View divider,
      @NonNull AppCompatEditText editContact, @NonNull AppCompatEditText editProblem,
      @NonNull FloatLayout flProblem, @NonNull FloatLayout flUploadMedia,
      @NonNull AppCompatImageView ivShareLog, @NonNull TitleBar titleBar,
      @NonNull TriangleView triangleView, @NonNull AppCompatTextView tvChoiceTrip,
      @NonNull TextView tvContactTip, @NonNull AppCompatTextView tvContactType,
      @NonNull AppCompatTextView tvProblemDesc, @NonNull AppCompatTextView tvProblemMaxDesc,
      @NonNull TextView tvProblemTip, @NonNull AppCompatTextView tvProblemType,
      @NonNull AppCompatTextView tvTripNumbers, @NonNull TextView tvTripOrder,
      @NonNull AppCompatTextView tvUploadMedia) {
    this.rootView = rootView;
    this.btnShareLogDesc = btnShareLogDesc;
    this.btnSubmit = btnSubmit;
    this.clChoiceTrip = clChoiceTrip;
    this.divider = divider;
    this.editContact = editContact;
    this.editProblem = editProblem;
    this.flProblem = flProblem;
    this.flUploadMedia = flUploadMedia;
    this.ivShareLog = ivShareLog;
    this.titleBar = titleBar;
    this.triangleView = triangleView;
    this.tvChoiceTrip = tvChoiceTrip;
    this.tvContactTip = tvContactTip;
    this.tvContactType = tvContactType;
    this.tvProblemDesc = tvProblemDesc;
    this.tvProblemMaxDesc = tvProblemMaxDesc;
    this.tvProblemTip = tvProblemTip;
    this.tvProblemType = tvProblemType;
    this.tvTripNumbers = tvTripNumbers;
    this.tvTripOrder = tvTripOrder;
    this.tvUploadMedia = tvUploadMedia;
  }

  /**
   * Returns the same root object bind was given, already cast to ConstraintLayout, so it matches
   * the tree every field was found in.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root's layout attributes from the XML are not
   * resolved against any parent.
   */
  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true. Here parent only supplies
    // layout params, and the addView below does the attaching. This way the returned root is
    // always the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // attachToParent true with a null parent throws a NullPointerException here, so that
    // combination needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree. Each id is assigned to id before its lookup, so when a
   * lookup returns null, the break leaves id set to exactly that missing id. For example, if
   * btnShareLogDesc and btnSubmit are found but clChoiceTrip is not, the break after the third
   * lookup skips the rest and id equals R.id.clChoiceTrip.
   */
  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order, and only the first absent view is reported even if several
      // are missing.
      id = R.id.btnShareLogDesc;
      CommonButton btnShareLogDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnShareLogDesc == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      CommonButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.clChoiceTrip;
      ConstraintLayout clChoiceTrip = ViewBindings.findChildViewById(rootView, id);
      if (clChoiceTrip == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editContact;
      AppCompatEditText editContact = ViewBindings.findChildViewById(rootView, id);
      if (editContact == null) {
        break missingId;
      }

      id = R.id.editProblem;
      AppCompatEditText editProblem = ViewBindings.findChildViewById(rootView, id);
      if (editProblem == null) {
        break missingId;
      }

      id = R.id.flProblem;
      FloatLayout flProblem = ViewBindings.findChildViewById(rootView, id);
      if (flProblem == null) {
        break missingId;
      }

      id = R.id.flUploadMedia;
      FloatLayout flUploadMedia = ViewBindings.findChildViewById(rootView, id);
      if (flUploadMedia == null) {
        break missingId;
      }

      id = R.id.ivShareLog;
      AppCompatImageView ivShareLog = ViewBindings.findChildViewById(rootView, id);
      if (ivShareLog == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.triangleView;
      TriangleView triangleView = ViewBindings.findChildViewById(rootView, id);
      if (triangleView == null) {
        break missingId;
      }

      id = R.id.tvChoiceTrip;
      AppCompatTextView tvChoiceTrip = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceTrip == null) {
        break missingId;
      }

      id = R.id.tvContactTip;
      TextView tvContactTip = ViewBindings.findChildViewById(rootView, id);
      if (tvContactTip == null) {
        break missingId;
      }

      id = R.id.tvContactType;
      AppCompatTextView tvContactType = ViewBindings.findChildViewById(rootView, id);
      if (tvContactType == null) {
        break missingId;
      }

      id = R.id.tvProblemDesc;
      AppCompatTextView tvProblemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemDesc == null) {
        break missingId;
      }

      id = R.id.tvProblemMaxDesc;
      AppCompatTextView tvProblemMaxDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemMaxDesc == null) {
        break missingId;
      }

      id = R.id.tvProblemTip;
      TextView tvProblemTip = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemTip == null) {
        break missingId;
      }

      id = R.id.tvProblemType;
      AppCompatTextView tvProblemType = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemType == null) {
        break missingId;
      }

      id = R.id.tvTripNumbers;
      AppCompatTextView tvTripNumbers = ViewBindings.findChildViewById(rootView, id);
      if (tvTripNumbers == null) {
        break missingId;
      }

      id = R.id.tvTripOrder;
      TextView tvTripOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvTripOrder == null) {
        break missingId;
      }

      id = R.id.tvUploadMedia;
      AppCompatTextView tvUploadMedia = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadMedia == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. The root cast happens here, after the
      // searches.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, btnShareLogDesc, btnSubmit,
          clChoiceTrip, divider, editContact, editProblem, flProblem, flUploadMedia, ivShareLog,
          titleBar, triangleView, tvChoiceTrip, tvContactTip, tvContactType, tvProblemDesc,
          tvProblemMaxDesc, tvProblemTip, tvProblemType, tvTripNumbers, tvTripOrder, tvUploadMedia);
    }
    // Runs only after a break. It turns the numeric id into its resource name for the message, so
    // the method never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
