/*
 * Maps the dialog_fragjment_phone_country_code layout to its FrameLayout root, a close image, a
 * RecyclerView and a title text view. inflate builds the tree and passes the root to bind, which
 * looks up the three ids in order. It builds the binding only when all are present and otherwise
 * throws, naming the first missing one.
 */
package profile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.moduleprofile.R;

public final class PhoneCountryCodeDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    /**
     * Held as a RecyclerView found in the layout; bind only locates it and sets nothing on it.
     */
    @NonNull
    public final RecyclerView rvCountryCode;

    @NonNull
    public final AppCompatTextView tvSelectCountryCode;

    private PhoneCountryCodeDialogBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivClose,
            @NonNull RecyclerView rvCountryCode, @NonNull AppCompatTextView tvSelectCountryCode) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rvCountryCode = rvCountryCode;
        this.tvSelectCountryCode = tvSelectCountryCode;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhoneCountryCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhoneCountryCodeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout's FrameLayout root that bind
        // expects, not parent.
        View root = inflater.inflate(R.layout.dialog_fragjment_phone_country_code, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true with a null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhoneCountryCodeDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Because id is reassigned before each lookup, a break leaves it set to the missing view's
        // id. Example: if ivClose is found but rvCountryCode is not, the message names
        // rvCountryCode and tvSelectCountryCode is never searched.
        missingId: {
            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.rvCountryCode;
            RecyclerView rvCountryCode = ViewBindings.findChildViewById(rootView, id);
            if (rvCountryCode == null) {
                break missingId;
            }

            id = R.id.tvSelectCountryCode;
            AppCompatTextView tvSelectCountryCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectCountryCode == null) {
                break missingId;
            }

            // The root cast throws ClassCastException unless the layout's root element is a
            // FrameLayout.
            return new PhoneCountryCodeDialogBinding((FrameLayout) rootView, ivClose, rvCountryCode,
                    tvSelectCountryCode);
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
