/*
 * Wraps the item_order_info layout and exposes its two AppCompatTextView children, tvOrderNo and
 * tvOrderNoType, as final fields. inflate produces the view tree and delegates to bind. bind can
 * also take a view inflated elsewhere, as long as its root is a ConstraintLayout that holds both
 * ids.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

public final class OrderInfoBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
     @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvOrderNo;

    @NonNull
    public final AppCompatTextView tvOrderNoType;

    /**
     * Private, so bind is the only way in, and it passes only views it has already checked for
     * null.
     */
    private OrderInfoBinding(@NonNull ConstraintLayout rootView,
                             @NonNull AppCompatTextView tvOrderNo,
                             @NonNull AppCompatTextView tvOrderNoType) {
        this.rootView = rootView;
        this.tvOrderNo = tvOrderNo;
        this.tvOrderNoType = tvOrderNoType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderInfoBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The literal false stops the inflater from attaching; a given parent still supplies the
        // root's layout params.
        View root = inflater.inflate(R.layout.item_order_info, parent, false);
        // Passing attachToParent as true with a null parent throws NullPointerException here,
        // before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderInfoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.tvOrderNo;
            AppCompatTextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderNo == null) {
                break missingId;
            }

            // Order matters only for the error: tvOrderNo is checked first, so if both are absent
            // the message names tvOrderNo.
            id = R.id.tvOrderNoType;
            AppCompatTextView tvOrderNoType = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderNoType == null) {
                break missingId;
            }

            return new OrderInfoBinding((ConstraintLayout) rootView, tvOrderNo, tvOrderNoType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
