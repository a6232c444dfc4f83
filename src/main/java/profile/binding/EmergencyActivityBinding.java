/*
 * Wraps the layout activity_emergency_activity in typed references to its views, so callers reach
 * the contact form widgets without looking up ids themselves. Either inflate overload builds the
 * view tree and hands it to bind. bind looks up each required child by id in a fixed order and
 * constructs the binding only once all twelve are found. The first missing child aborts with a
 * NullPointerException naming its resource, so the layout and this class must keep the same ids
 * and view types. After construction every field is final and points into the tree returned by
 * getRoot.
 */
package profile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.hjq.bar.TitleBar;
import com.alretia.moduleprofile.R;

import androidx.viewbinding.ViewBindings;

public final class EmergencyActivityBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it is given to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirmAdd;

  @NonNull
  public final ConstraintLayout clContact;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatEditText editContactPhone;

  @NonNull
  public final AppCompatEditText editFullName;

  @NonNull
  public final View nameDivider;

  @NonNull
  public final View phoneDivider;

  /**
   * bind casts the view under this id to TitleBar, so any other widget class there fails with
   * ClassCastException.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvAutoShareTrip;

  @NonNull
  public final AppCompatTextView tvCountryCode;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvFullName;

  /**
   * Only bind calls this, after every lookup has succeeded, which is what lets every field carry
   * NonNull.
   */
  private EmergencyActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConfirmAdd, @NonNull ConstraintLayout clContact,
      @NonNull View divider, @NonNull AppCompatEditText editContactPhone,
      @NonNull AppCompatEditText editFullName, @NonNull View nameDivider,
      @NonNull View phoneDivider, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView tvAutoShareTrip, @NonNull AppCompatTextView tvCountryCode,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvFullName) {
    this.rootView = rootView;
    this.btnConfirmAdd = btnConfirmAdd;
    this.clContact = clContact;
    this.divider = divider;
    this.editContactPhone = editContactPhone;
    this.editFullName = editFullName;
    this.nameDivider = nameDivider;
    this.phoneDivider = phoneDivider;
    this.titleBar = titleBar;
    this.tvAutoShareTrip = tvAutoShareTrip;
    this.tvCountryCode = tvCountryCode;
    this.tvDesc = tvDesc;
    this.tvFullName = tvFullName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is attached nowhere.
   */
  @NonNull
  public static EmergencyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps inflation on one path; a given parent
    // still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_emergency_activity, parent, false);
    // When attachToParent is true the caller must supply a parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, the same lookups run on it.
    return bind(root);
  }

  /**
   * Works on any existing view tree, such as one inflated elsewhere; the labeled block lets each
   * lookup leave early while id still holds the id that failed.
   */
  @NonNull
  public static EmergencyActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so only the first gap is reported: with divider and tvDesc both
      // absent, the message names divider.
      id = R.id.btnConfirmAdd;
      // A view of the wrong class throws ClassCastException here rather than the missing-view
      // error.
      AppCompatButton btnConfirmAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmAdd == null) {
        break missingId;
      }

      id = R.id.clContact;
      ConstraintLayout clContact = ViewBindings.findChildViewById(rootView, id);
      if (clContact == null) {
        break missingId;
      }

      id = R.id.divider;
      // Typed as plain View, so there is no cast and any widget under this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editContactPhone;
      AppCompatEditText editContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (editContactPhone == null) {
        break missingId;
      }

      id = R.id.editFullName;
      AppCompatEditText editFullName = ViewBindings.findChildViewById(rootView, id);
      if (editFullName == null) {
        break missingId;
      }

      id = R.id.nameDivider;
      View nameDivider = ViewBindings.findChildViewById(rootView, id);
      if (nameDivider == null) {
        break missingId;
      }

      id = R.id.phoneDivider;
      View phoneDivider = ViewBindings.findChildViewById(rootView, id);
      if (phoneDivider == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAutoShareTrip;
      AppCompatTextView tvAutoShareTrip = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoShareTrip == null) {
        break missingId;
      }

      id = R.id.tvCountryCode;
      AppCompatTextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      AppCompatTextView tvFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; rootView itself is cast, not
      // looked up.
      return new EmergencyActivityBinding((ConstraintLayout) rootView, btnConfirmAdd, clContact,
          divider, editContactPhone, editFullName, nameDivider, phoneDivider, titleBar,
          tvAutoShareTrip, tvCountryCode, tvDesc, tvFullName);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
