/*
 * Holds typed references to the views of the dialog_fragment_voc layout: a root ConstraintLayout
 * and twelve children, among them a submit button, a close icon, a problem list, a text field and
 * several labels. Callers either inflate the layout through an inflate overload or pass an already
 * inflated root to bind. Both paths end in bind, which finds every child by its id and builds the
 * instance through the private constructor. All fields are final and set once, so a binding
 * reflects exactly the views found at bind time, and getRoot returns the view bind was given.
 */
package voc.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridatro.biz.voc.R;
import com.alretia.grab.libcommon.widget.CommonButton;

public final class DialogFragmentVocBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnSubmit;

  @NonNull
  public final Space centerDivider;

  @NonNull
  public final ConstraintLayout clProblemDetail;

  @NonNull
  public final AppCompatEditText editOtherReason;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView rvProblem;

  @NonNull
  public final AppCompatTextView tvNoProblem;

  @NonNull
  public final AppCompatTextView tvProblem;

  @NonNull
  public final AppCompatTextView tvProblemMaxDesc;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View vDashDivider;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private DialogFragmentVocBinding(@NonNull ConstraintLayout rootView, @NonNull CommonButton btnSubmit,
      @NonNull Space centerDivider, @NonNull ConstraintLayout clProblemDetail,
      @NonNull AppCompatEditText editOtherReason, @NonNull AppCompatImageView ivClose,
      @NonNull RecyclerView rvProblem, @NonNull AppCompatTextView tvNoProblem,
      @NonNull AppCompatTextView tvProblem, @NonNull AppCompatTextView tvProblemMaxDesc,
      @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitle,
      @NonNull View vDashDivider) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.centerDivider = centerDivider;
    this.clProblemDetail = clProblemDetail;
    this.editOtherReason = editOtherReason;
    this.ivClose = ivClose;
    this.rvProblem = rvProblem;
    this.tvNoProblem = tvNoProblem;
    this.tvProblem = tvProblem;
    this.tvProblemMaxDesc = tvProblemMaxDesc;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.vDashDivider = vDashDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentVocBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentVocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build layout params; attaching happens
    // once, separately, through addView.
    View root = inflater.inflate(R.layout.dialog_fragment_voc, parent, false);
    // A true flag with a null parent fails at addView, so parent must be supplied whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentVocBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one ends the block and its id is reported.
    int id;
    // Each lookup sets id before searching, so after a break id still names the view that was not
    // found. For example, a layout without tvTitle passes ten checks and breaks with id set to
    // R.id.tvTitle.
    missingId: {
      id = R.id.btnSubmit;
      CommonButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.centerDivider;
      Space centerDivider = ViewBindings.findChildViewById(rootView, id);
      if (centerDivider == null) {
        break missingId;
      }

      id = R.id.clProblemDetail;
      ConstraintLayout clProblemDetail = ViewBindings.findChildViewById(rootView, id);
      if (clProblemDetail == null) {
        break missingId;
      }

      id = R.id.editOtherReason;
      AppCompatEditText editOtherReason = ViewBindings.findChildViewById(rootView, id);
      if (editOtherReason == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvProblem;
      RecyclerView rvProblem = ViewBindings.findChildViewById(rootView, id);
      if (rvProblem == null) {
        break missingId;
      }

      id = R.id.tvNoProblem;
      AppCompatTextView tvNoProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvNoProblem == null) {
        break missingId;
      }

      id = R.id.tvProblem;
      AppCompatTextView tvProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvProblem == null) {
        break missingId;
      }

      id = R.id.tvProblemMaxDesc;
      AppCompatTextView tvProblemMaxDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemMaxDesc == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDashDivider;
      // No cast is needed here because vDashDivider is declared as a plain View.
      View vDashDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDashDivider == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a root of any other type fails with
      // ClassCastException even when all the children exist.
      return new DialogFragmentVocBinding((ConstraintLayout) rootView, btnSubmit, centerDivider,
          clProblemDetail, editOtherReason, ivClose, rvProblem, tvNoProblem, tvProblem,
          tvProblemMaxDesc, tvSubTitle, tvTitle, vDashDivider);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
