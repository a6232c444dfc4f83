/*
 * Binds the dialog_not_boarded layout, turning two CommonButton actions, a close icon, a
 * driver-and-car block, an avatar image and four text views into typed final fields. inflate
 * creates the tree and always delegates to bind. bind resolves nine children in a fixed order and
 * builds the instance only if all are present; otherwise it throws with the missing id's resource
 * name. The binding keeps no state beyond these view references, all set once in the private
 * constructor.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.grab.module.trip.R;

import androidx.viewbinding.ViewBindings;

public final class NotBoardedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNotPickedUp;

  @NonNull
  public final CommonButton btnPickedUp;

  @NonNull
  public final ConstraintLayout clDriverAndCarInfo;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivDriverAvatar;

  @NonNull
  public final AppCompatTextView tvCarInfo;

  @NonNull
  public final AppCompatTextView tvDriverName;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  private NotBoardedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNotPickedUp, @NonNull CommonButton btnPickedUp,
      @NonNull ConstraintLayout clDriverAndCarInfo, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivDriverAvatar, @NonNull AppCompatTextView tvCarInfo,
      @NonNull AppCompatTextView tvDriverName, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnNotPickedUp = btnNotPickedUp;
    this.btnPickedUp = btnPickedUp;
    this.clDriverAndCarInfo = clDriverAndCarInfo;
    this.ivClose = ivClose;
    this.ivDriverAvatar = ivDriverAvatar;
    this.tvCarInfo = tvCarInfo;
    this.tvDriverName = tvDriverName;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotBoardedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotBoardedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. parent only supplies layout params, and
    // the attach happens in the branch below.
    View root = inflater.inflate(R.layout.dialog_not_boarded, parent, false);
    // parent has to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotBoardedBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error message.
    int id;
    // The labelled block gives the nine checks one exit path. Any null breaks to the throw after
    // the block, with id still set to the child that failed.
    missingId: {
      id = R.id.btnNotPickedUp;
      // The cast requires the layout to use CommonButton or a subclass for this id; any other
      // class throws ClassCastException.
      CommonButton btnNotPickedUp = ViewBindings.findChildViewById(rootView, id);
      if (btnNotPickedUp == null) {
        break missingId;
      }

      id = R.id.btnPickedUp;
      CommonButton btnPickedUp = ViewBindings.findChildViewById(rootView, id);
      if (btnPickedUp == null) {
        break missingId;
      }

      id = R.id.clDriverAndCarInfo;
      ConstraintLayout clDriverAndCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (clDriverAndCarInfo == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDriverAvatar;
      AppCompatImageView ivDriverAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivDriverAvatar == null) {
        break missingId;
      }

      id = R.id.tvCarInfo;
      AppCompatTextView tvCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCarInfo == null) {
        break missingId;
      }

      id = R.id.tvDriverName;
      AppCompatTextView tvDriverName = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverName == null) {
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

      // Argument order must match the private constructor's parameters. Several share a type, such
      // as tvCarInfo and tvDriverName, so a swap would still compile.
      return new NotBoardedBinding((ConstraintLayout) rootView, btnNotPickedUp, btnPickedUp,
          clDriverAndCarInfo, ivClose, ivDriverAvatar, tvCarInfo, tvDriverName, tvSubTitle,
          tvTitle);
    }
    // A layout lacking ivDriverAvatar, for example, yields a message ending in that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
