/*
 * Holds typed references to the views of the app_notice_dialog layout: a warning icon, a title, a
 * time, a content text and an acknowledge-button text. inflate builds the tree and passes its root
 * to bind. bind resolves the five children in a fixed order and constructs the binding only when
 * all are present; otherwise it throws, naming the id that failed.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridatro.lib.common.R;

public final class AppNoticeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivWarning;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvKnowBtn;

  @NonNull
  public final AppCompatTextView tvNoticeTime;

  @NonNull
  public final AppCompatTextView tvNoticeTitle;

  private AppNoticeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivWarning, @NonNull AppCompatTextView tvContent,
      @NonNull AppCompatTextView tvKnowBtn, @NonNull AppCompatTextView tvNoticeTime,
      @NonNull AppCompatTextView tvNoticeTitle) {
    this.rootView = rootView;
    this.ivWarning = ivWarning;
    this.tvContent = tvContent;
    this.tvKnowBtn = tvKnowBtn;
    this.tvNoticeTime = tvNoticeTime;
    this.tvNoticeTitle = tvNoticeTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppNoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means layout_ attributes on the root element are not resolved against
    // any parent, and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_notice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppNoticeDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Lookups run ivWarning, tvContent, tvKnowBtn, tvNoticeTime, then tvNoticeTitle. If both
    // tvContent and tvNoticeTime were absent, the exception would name only tvContent, because the
    // first null breaks out of the block.
    missingId: {
      id = R.id.ivWarning;
      AppCompatImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvKnowBtn;
      AppCompatTextView tvKnowBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowBtn == null) {
        break missingId;
      }

      id = R.id.tvNoticeTime;
      AppCompatTextView tvNoticeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeTime == null) {
        break missingId;
      }

      id = R.id.tvNoticeTitle;
      AppCompatTextView tvNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout; any other root type fails
      // here with a ClassCastException instead of the missing-view exception.
      return new AppNoticeDialogBinding((FrameLayout) rootView, ivWarning, tvContent, tvKnowBtn,
          tvNoticeTime, tvNoticeTitle);
    }
    // Reached only by a break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
