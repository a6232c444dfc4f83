/*
 * Binds the driver avatar and two text views of view_driver_info after the layout's views are
 * inflated directly into a required parent. That parent then acts as the root, and bind checks the
 * three children in order, throwing on the first one absent.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

public final class DriverInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivDriverAvatar;

  @NonNull
  public final AppCompatTextView tvCarInfo;

  @NonNull
  public final AppCompatTextView tvDriverName;

  private DriverInfoBinding(@NonNull View rootView, @NonNull AppCompatImageView ivDriverAvatar,
      @NonNull AppCompatTextView tvCarInfo, @NonNull AppCompatTextView tvDriverName) {
    this.rootView = rootView;
    this.ivDriverAvatar = ivDriverAvatar;
    this.tvCarInfo = tvCarInfo;
    this.tvDriverName = tvDriverName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required because the parent receives the inflated views and then becomes the root that bind
    // searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches to parent. bind(parent) then also searches children that parent already had, so an
    // earlier child with the same ID would be found first.
    inflater.inflate(R.layout.view_driver_info, parent);
    return bind(parent);
  }

  @NonNull
  public static DriverInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      return new DriverInfoBinding(rootView, ivDriverAvatar, tvCarInfo, tvDriverName);
    }
    // id holds the ID of the failing lookup, so the message names the first missing view, for
    // example one ending in id/tvCarInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
