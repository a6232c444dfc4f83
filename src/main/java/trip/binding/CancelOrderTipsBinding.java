/*
 * Binds the trip_pre_pay_cancel_order_tips_layout layout and exposes the btnCancel button and the
 * tvTips text view as final fields. Control runs from inflate to bind. bind looks up btnCancel and
 * then tvTips, and either builds the binding or throws with the first missing id. After that,
 * callers set listeners and text through the fields.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

public final class CancelOrderTipsBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
     @NonNull
    private final ConstraintLayout rootView;

    /**
     * An AppCompatButton is also a TextView, so callers can set both its text and its click
     * handling through this one reference.
     */
    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatTextView tvTips;

    private CancelOrderTipsBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull AppCompatButton btnCancel,
                                   @NonNull AppCompatTextView tvTips) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CancelOrderTipsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root gets no layout params from a container
        // and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CancelOrderTipsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent as true with a null parent throws NullPointerException at addView
        // below, after inflation has already run.
        View root = inflater.inflate(R.layout.trip_pre_pay_cancel_order_tips_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CancelOrderTipsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btnCancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.tvTips;
            AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // Reached only if both lookups succeed; if btnCancel is missing, tvTips is never
            // searched.
            return new CancelOrderTipsBinding((ConstraintLayout) rootView, btnCancel, tvTips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
