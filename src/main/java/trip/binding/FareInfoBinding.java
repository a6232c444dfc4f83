/*
 * Binds the item_fare_info layout to two text views, tvAmount and tvAmountType. Creation runs one
 * way: inflate builds the views, then bind checks each required child in a fixed order and either
 * builds the binding or throws naming the missing id.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

public final class FareInfoBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
     @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvAmountType;

    private FareInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAmount,
                            @NonNull TextView tvAmountType) {
        this.rootView = rootView;
        this.tvAmount = tvAmount;
        this.tvAmountType = tvAmountType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FareInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent, so the root gets no layout params from a container and
        // is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FareInfoBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_fare_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FareInfoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // ViewBindings.findChildViewById searches the children of rootView, not rootView
            // itself, and returns null when nothing matches; the checks below turn that null into
            // a break.
            id = R.id.tvAmount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tvAmountType;
            TextView tvAmountType = ViewBindings.findChildViewById(rootView, id);
            if (tvAmountType == null) {
                break missingId;
            }

            return new FareInfoBinding((ConstraintLayout) rootView, tvAmount, tvAmountType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means every public field of a built binding is
        // non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
