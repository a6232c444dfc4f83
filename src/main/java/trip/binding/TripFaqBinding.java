/*
 * Holds typed references to the three required views of the view_trip_faq layout. inflate adds the
 * layout's views straight into the given parent and then calls bind on that same parent, so the
 * parent becomes the binding's root. bind looks up each child by ID in a fixed order and either
 * returns a binding holding all of them or throws, naming the first one it could not find.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

/**
 * A view binding class for the layout "view_trip_faq.xml".
 */
public final class TripFaqBinding implements ViewBinding {
  /**
   * The root is whatever view bind received; after inflate it is the caller's parent, not a new
   * view.
   */
  @NonNull
  private final View rootView;

  /**
   * View ID: rvFQA
   */
  @NonNull
  public final RecyclerView rvFQA;

  /**
   * View ID: tvMoreFQA
   */
  @NonNull
  public final AppCompatTextView tvMoreFQA;

  /**
   * View ID: tvTitleFQA
   */
  @NonNull
  public final AppCompatTextView tvTitleFQA;

  private TripFaqBinding(@NonNull View rootView, @NonNull RecyclerView rvFQA,
      @NonNull AppCompatTextView tvMoreFQA, @NonNull AppCompatTextView tvTitleFQA) {
    this.rootView = rootView;
    this.rvFQA = rvFQA;
    this.tvMoreFQA = tvMoreFQA;
    this.tvTitleFQA = tvTitleFQA;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TripFaqBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation is not checked at runtime, so this explicit check fails fast with a named
    // exception before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_trip_faq, parent);
    return bind(parent);
  }

  @NonNull
  public static TripFaqBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvFQA;
      RecyclerView rvFQA = ViewBindings.findChildViewById(rootView, id);
      if (rvFQA == null) {
        break missingId;
      }

      id = R.id.tvMoreFQA;
      AppCompatTextView tvMoreFQA = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreFQA == null) {
        break missingId;
      }

      id = R.id.tvTitleFQA;
      AppCompatTextView tvTitleFQA = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFQA == null) {
        break missingId;
      }

      return new TripFaqBinding(rootView, rvFQA, tvMoreFQA, tvTitleFQA);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
