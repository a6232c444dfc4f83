/*
 * Binds the vertical banner item layout, a ConstraintLayout root holding one text view with ID
 * tvContent. inflate creates the root, attaches it to parent only when asked, and passes it to
 * bind, which throws a NullPointerException with the resource name if tvContent is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import grab.activity.R;
import androidx.viewbinding.ViewBindings;

public final class VerticalBannerItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvContent;

    private VerticalBannerItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VerticalBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VerticalBannerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters; attachToRoot is false, so the root is
        // not added twice when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_vertical_banner_item, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent fails here, because addView is called on
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VerticalBannerItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.tvContent;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
            return new VerticalBannerItemBinding((ConstraintLayout) rootView, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
