/*
 * Gives callers typed references to the check box and label inside the item_cancel_reason layout,
 * so ids are looked up only once. Both inflate methods build the view tree and pass it to bind.
 * bind finds each child by id and stops at the first one that is absent. Only when both are
 * present does it call the private constructor, after which cbReason and tvReason are fixed for
 * the life of the binding.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

public final class CancelReasonItemBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
     @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatCheckBox cbReason;

    @NonNull
    public final TextView tvReason;

    private CancelReasonItemBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull AppCompatCheckBox cbReason, @NonNull TextView tvReason) {
        this.rootView = rootView;
        this.cbReason = cbReason;
        this.tvReason = tvReason;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CancelReasonItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CancelReasonItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so the parent only supplies layout params;
        // attaching happens in addView below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_cancel_reason, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CancelReasonItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.cb_reason;
            AppCompatCheckBox cbReason = ViewBindings.findChildViewById(rootView, id);
            if (cbReason == null) {
                break missingId;
            }

            id = R.id.tv_reason;
            TextView tvReason = ViewBindings.findChildViewById(rootView, id);
            if (tvReason == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new CancelReasonItemBinding((ConstraintLayout) rootView, cbReason, tvReason);
        }
        // If cb_reason is found but tv_reason is not, id still holds R.id.tv_reason, so the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
