/*
 * Binds the activity_picture_viewer layout, a ConstraintLayout holding a ViewPager2 and an
 * indicator text view: inflate expands the layout and hands the root to bind, which finds both
 * children by id and returns an instance, or throws naming the first absent id.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alretia.modulemap.R;

public final class PictureViewerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvIndicator;

    @NonNull
    public final ViewPager2 viewPager;

    private PictureViewerBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvIndicator, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tvIndicator = tvIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PictureViewerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the returned root is detached and lacks layout params
        // until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PictureViewerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; addView below attaches, so attachToParent
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_picture_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PictureViewerBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id for the error below.
        int id;
        missingId: {
            // The id is tv_indicator while the field is tvIndicator; a missing view is reported by
            // the layout id name.
            id = R.id.tv_indicator;
            TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicator == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires the root of the layout to be a ConstraintLayout.
            return new PictureViewerBinding((ConstraintLayout) rootView, tvIndicator, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
