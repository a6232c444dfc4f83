/*
 * Binds the vertical banner fragment layout: a ConstraintLayout root holding a ViewFlipper with ID
 * banner and an icon image with ID ivIcon. inflate creates the root, optionally attaches it to a
 * parent, and passes it to bind. bind checks banner first, then ivIcon, and throws a
 * NullPointerException for the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import grab.activity.R;
import androidx.viewbinding.ViewBindings;

public final class VerticalBannerFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewFlipper banner;

    @NonNull
    public final AppCompatImageView ivIcon;

    private VerticalBannerFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewFlipper banner, @NonNull AppCompatImageView ivIcon) {
        this.rootView = rootView;
        this.banner = banner;
        this.ivIcon = ivIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VerticalBannerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VerticalBannerFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout parameters here and attaching is
        // left to the step below.
        View root = inflater.inflate(R.layout.activity_vertical_banner_fragment, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VerticalBannerFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.banner;
            // In this layout the ID banner refers to a ViewFlipper, while BannerFragmentBinding
            // looks up a Banner under the same ID.
            ViewFlipper banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other type throws
            // ClassCastException.
            return new VerticalBannerFragmentBinding((ConstraintLayout) rootView, banner, ivIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
