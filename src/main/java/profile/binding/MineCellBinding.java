/*
 * Binds the mine cell layout, which is inflated straight into a parent supplied by the caller
 * instead of into a root of its own. inflate adds the layout's views to parent and then binds
 * parent itself, so getRoot returns that parent and the seven child fields are its descendants.
 * bind also accepts any view that already contains these IDs. Unlike the other bindings, the root
 * is kept as a plain View and never cast.
 */
package profile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.king.view.circleprogressview.CircleProgressView;
import com.alretia.libbase.reddot.ui.RedDotView;
import com.alretia.moduleprofile.R;

public final class MineCellBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. After inflate this is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivRightArrow;

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final RedDotView redDot;

  @NonNull
  public final AppCompatTextView tvCellBusinessName;

  @NonNull
  public final AppCompatTextView tvState;

  private MineCellBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivRightArrow,
      @NonNull CircleProgressView progressView, @NonNull RedDotView redDot,
      @NonNull AppCompatTextView tvCellBusinessName, @NonNull AppCompatTextView tvState) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivIcon = ivIcon;
    this.ivRightArrow = ivRightArrow;
    this.progressView = progressView;
    this.redDot = redDot;
    this.tvCellBusinessName = tvCellBusinessName;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MineCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the @NonNull contract at runtime, so a null parent fails here with the message
    // parent and not inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. Its return value is
    // ignored because the binding targets parent.
    inflater.inflate(R.layout.mine_cell_view, parent);
    // bind searches all of parent's descendants, not only the views this call just added.
    return bind(parent);
  }

  @NonNull
  public static MineCellBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivRightArrow;
      AppCompatImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.redDot;
      RedDotView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.tvCellBusinessName;
      AppCompatTextView tvCellBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (tvCellBusinessName == null) {
        break missingId;
      }

      id = R.id.tvState;
      AppCompatTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // rootView is stored as it is, so any View subclass is accepted as the root.
      return new MineCellBinding(rootView, divider, ivIcon, ivRightArrow, progressView, redDot,
          tvCellBusinessName, tvState);
    }
    // For example, if divider, ivIcon and ivRightArrow are found but progressView is not, the
    // message names progressView and the remaining three are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
