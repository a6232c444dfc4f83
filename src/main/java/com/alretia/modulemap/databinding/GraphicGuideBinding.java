/*
 * Binds the activity_graphic_guide layout: inflate expands it and passes the root to bind, which
 * resolves seven required children by id and returns an instance holding them, or throws naming
 * the first id not found. Several ids in the layout use underscores while the fields are camel
 * case, so blank_title_view becomes blankTitleView; callers use the field name, but errors report
 * the layout id. All references are final and set once in the private constructor.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.alretia.modulemap.R;
import com.alretia.modulemap.ui.widget.VerticalProgressBar;

public final class GraphicGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View blankTitleView;

    @NonNull
    public final LinearLayout labeledLocationContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvPickupLocation;

    @NonNull
    public final TextView tvToTop;

    @NonNull
    public final VerticalProgressBar verticalProgressBar;

    private GraphicGuideBinding(@NonNull ConstraintLayout rootView, @NonNull View blankTitleView,
            @NonNull LinearLayout labeledLocationContainer, @NonNull RecyclerView recyclerView,
            @NonNull TitleBar titleBar, @NonNull TextView tvPickupLocation,
            @NonNull TextView tvToTop, @NonNull VerticalProgressBar verticalProgressBar) {
        this.rootView = rootView;
        this.blankTitleView = blankTitleView;
        this.labeledLocationContainer = labeledLocationContainer;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.tvPickupLocation = tvPickupLocation;
        this.tvToTop = tvToTop;
        this.verticalProgressBar = verticalProgressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GraphicGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GraphicGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params for the root; addView below does the
        // attaching, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_graphic_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GraphicGuideBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id for the error below.
        int id;
        // Checks run in field order; if tv_pickup_location is missing, the four views before it
        // have been found, id holds R.id.tv_pickup_location, and the message ends with
        // id/tv_pickup_location, the layout name rather than the field name.
        missingId: {
            id = R.id.blank_title_view;
            View blankTitleView = ViewBindings.findChildViewById(rootView, id);
            if (blankTitleView == null) {
                break missingId;
            }

            id = R.id.labeled_location_container;
            LinearLayout labeledLocationContainer = ViewBindings.findChildViewById(rootView, id);
            if (labeledLocationContainer == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_pickup_location;
            TextView tvPickupLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvPickupLocation == null) {
                break missingId;
            }

            id = R.id.tv_to_top;
            TextView tvToTop = ViewBindings.findChildViewById(rootView, id);
            if (tvToTop == null) {
                break missingId;
            }

            id = R.id.verticalProgressBar;
            // The generic lookup is cast on assignment, so a view with this id that is not a
            // VerticalProgressBar fails here with ClassCastException.
            VerticalProgressBar verticalProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (verticalProgressBar == null) {
                break missingId;
            }

            // The cast requires the root of the layout to be a ConstraintLayout.
            return new GraphicGuideBinding((ConstraintLayout) rootView, blankTitleView,
                    labeledLocationContainer, recyclerView, titleBar, tvPickupLocation, tvToTop,
                    verticalProgressBar);
        }
        // getResourceName gives the package:id/entry form for the message and throws
        // Resources.NotFoundException itself if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
