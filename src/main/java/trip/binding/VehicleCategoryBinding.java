/*
 * Binds the item_vehicle_category layout, whose only required child is the categoryTitle text
 * view. inflate builds the tree, and bind confirms the title exists before the private constructor
 * pairs it with the ConstraintLayout root.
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

public final class VehicleCategoryBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
     @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView categoryTitle;

    private VehicleCategoryBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull TextView categoryTitle) {
        this.rootView = rootView;
        this.categoryTitle = categoryTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VehicleCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // The hard-coded false matters here: with a null parent, a true flag would call addView on
        // null.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VehicleCategoryBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vehicle_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VehicleCategoryBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.categoryTitle;
            // With a single required view, any failure here names categoryTitle, and the break
            // skips straight to the throw.
            TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (categoryTitle == null) {
                break missingId;
            }

            // The cast is checked only at run time; a root other than ConstraintLayout fails with
            // ClassCastException even after the title was found.
            return new VehicleCategoryBinding((ConstraintLayout) rootView, categoryTitle);
        }
        // getResourceName returns the full resource name of the id, and itself throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
