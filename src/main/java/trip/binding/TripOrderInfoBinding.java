/*
 * Binds the three required views of the order-information block, which is merged into a caller's
 * container rather than having its own root. inflate appends the layout's views to parent and
 * binds parent itself, while bind alone can wrap any view that already contains them. Lookup stops
 * at the first missing ID and throws with its name.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

/**
 * A view binding class for the layout "view_trip_order_info.xml".
 */
public final class TripOrderInfoBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent, so getRoot hands back that container, not a new
   * view.
   */
  @NonNull
  private final View rootView;

  /**
   * View ID: ivArrow
   */
  @NonNull
  public final AppCompatImageView ivArrow;

  /**
   * View ID: rvOrderInfo
   */
  @NonNull
  public final RecyclerView rvOrderInfo;

  /**
   * View ID: tvOrderInfo
   */
  @NonNull
  public final AppCompatTextView tvOrderInfo;

  private TripOrderInfoBinding(@NonNull View rootView, @NonNull AppCompatImageView ivArrow,
      @NonNull RecyclerView rvOrderInfo, @NonNull AppCompatTextView tvOrderInfo) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.rvOrderInfo = rvOrderInfo;
    this.tvOrderInfo = tvOrderInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TripOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check is needed because the annotation is not enforced; a null parent fails here
    // with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_trip_order_info, parent);
    return bind(parent);
  }

  @NonNull
  public static TripOrderInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.rvOrderInfo;
      RecyclerView rvOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderInfo == null) {
        break missingId;
      }

      id = R.id.tvOrderInfo;
      AppCompatTextView tvOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfo == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, so every field of the binding is
      // non-null.
      return new TripOrderInfoBinding(rootView, ivArrow, rvOrderInfo, tvOrderInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
