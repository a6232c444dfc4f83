/*
 * Wraps the views of the activity_quick_login layout so callers reach them as typed fields instead
 * of repeated lookups. inflate builds the view tree from the layout, optionally attaches it to a
 * parent, and hands the root to bind. bind finds each required child by id and casts it to its
 * declared type. It then either builds the binding or throws, naming the first id it could not
 * find, and the root it wraps must be a FrameLayout.
 */
package quicklogin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.grab.modulelogin.R;
import com.alretia.grab.modulelogin.ui.activity.TextureVideoPlayer;

import androidx.viewbinding.ViewBindings;

public final class ActivityQuickLoginBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which the ViewBinding interface declares.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final ConstraintLayout clBottomContainer;

  @NonNull
  public final FrameLayout clLeft;

  @NonNull
  public final FrameLayout clRight;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final LinearLayout llAuthProtocol;

  @NonNull
  public final CommonButton tvAccountAuth;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextureVideoPlayer videoPlayer;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityQuickLoginBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatCheckBox cbAgree, @NonNull ConstraintLayout clBottomContainer,
      @NonNull FrameLayout clLeft, @NonNull FrameLayout clRight,
      @NonNull AppCompatImageView ivLogo, @NonNull LinearLayout llAuthProtocol,
      @NonNull CommonButton tvAccountAuth, @NonNull AppCompatTextView tvDesc,
      @NonNull TextView tvPrivacy, @NonNull TextView tvTips,
      @NonNull TextureVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.cbAgree = cbAgree;
    this.clBottomContainer = clBottomContainer;
    this.clLeft = clLeft;
    this.clRight = clRight;
    this.ivLogo = ivLogo;
    this.llAuthProtocol = llAuthProtocol;
    this.tvAccountAuth = tvAccountAuth;
    this.tvDesc = tvDesc;
    this.tvPrivacy = tvPrivacy;
    this.tvTips = tvTips;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no parent to resolve against, and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view separately below. This keeps root
    // as the inflated layout root rather than the parent, so parent here only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_quick_login, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickLoginBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing id, so
    // control falls through to the error path. Only a complete set of views reaches the return
    // inside.
    missingId: {
      id = R.id.cbAgree;
      // The cast assumes the layout declares this id with a compatible type; a mismatched type
      // throws ClassCastException here rather than the missing-view error.
      AppCompatCheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.clBottomContainer;
      ConstraintLayout clBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (clBottomContainer == null) {
        break missingId;
      }

      id = R.id.clLeft;
      FrameLayout clLeft = ViewBindings.findChildViewById(rootView, id);
      if (clLeft == null) {
        break missingId;
      }

      id = R.id.clRight;
      FrameLayout clRight = ViewBindings.findChildViewById(rootView, id);
      if (clRight == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.llAuthProtocol;
      LinearLayout llAuthProtocol = ViewBindings.findChildViewById(rootView, id);
      if (llAuthProtocol == null) {
        break missingId;
      }

      id = R.id.tvAccountAuth;
      CommonButton tvAccountAuth = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountAuth == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      TextureVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The cast of rootView to FrameLayout likewise throws ClassCastException if a caller binds a
      // view of another type.
      return new ActivityQuickLoginBinding((FrameLayout) rootView, cbAgree, clBottomContainer,
          clLeft, clRight, ivLogo, llAuthProtocol, tvAccountAuth, tvDesc, tvPrivacy, tvTips,
          videoPlayer);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view as the layout does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
