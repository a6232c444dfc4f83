/*
 * Binds the trip_fqa_vh layout to its single AppCompatTextView, tvName, under a ConstraintLayout
 * root. The views come either from inflate or from an existing tree passed to bind, which checks
 * for the child before building the binding.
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

public final class FqaItemBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
     @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvName;

    /**
     * Only bind calls this, so tvName is never null in a constructed instance.
     */
    private FqaItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvName) {
        this.rootView = rootView;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FqaItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FqaItemBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Nothing is attached during inflation; when attachToParent is true, addView appends the
        // root to parent as its last child.
        View root = inflater.inflate(R.layout.trip_fqa_vh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FqaItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.tvName;
            // The search covers the children of rootView and their descendants, not rootView
            // itself.
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new FqaItemBinding((ConstraintLayout) rootView, tvName);
        }
        // Thrown only when tvName is absent, so the message always names tvName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
