/*
 * Maps the activity_modify_phone_number layout, whose root is a LinearLayout, to typed fields for
 * seven child views. The inflate overloads pass the inflated root to bind. bind checks the ids in
 * declaration order and throws on the first missing one, so a constructed instance never holds a
 * null field. The root is kept private and returned by getRoot().
 */
package profile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.moduleprofile.R;

public final class ModifyPhoneNumberBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonButton confirmButton;

    @NonNull
    public final TextView countryCode;

    @NonNull
    public final TextView currentPhone;

    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final LinearLayout llInput;

    /**
     * Typed as EditText, so any EditText subclass placed under R.id.phone_input is accepted by
     * bind.
     */
    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Private; only bind calls it, after all seven lookups have returned non-null.
     */
    private ModifyPhoneNumberBinding(@NonNull LinearLayout rootView, @NonNull CommonButton confirmButton,
            @NonNull TextView countryCode, @NonNull TextView currentPhone, @NonNull TextView errorMessage,
            @NonNull LinearLayout llInput, @NonNull EditText phoneInput, @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.countryCode = countryCode;
        this.currentPhone = currentPhone;
        this.errorMessage = errorMessage;
        this.llInput = llInput;
        this.phoneInput = phoneInput;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModifyPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModifyPhoneNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflated root, not parent, comes back for bind; parent
        // only supplies LayoutParams here.
        View root = inflater.inflate(R.layout.activity_modify_phone_number, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModifyPhoneNumberBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // id is updated before each lookup, so a break leaves it holding the first missing view's
        // id. Example: if confirm_button and country_code are found but current_phone is absent,
        // the exception names current_phone.
        missingId: {
            id = R.id.confirm_button;
            // The lookup's result takes the declared type; a view of another class under this id
            // causes ClassCastException instead of the missing-view error.
            CommonButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.country_code;
            TextView countryCode = ViewBindings.findChildViewById(rootView, id);
            if (countryCode == null) {
                break missingId;
            }

            id = R.id.current_phone;
            TextView currentPhone = ViewBindings.findChildViewById(rootView, id);
            if (currentPhone == null) {
                break missingId;
            }

            id = R.id.error_message;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.llInput;
            LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
            if (llInput == null) {
                break missingId;
            }

            id = R.id.phone_input;
            EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root element is not a LinearLayout.
            return new ModifyPhoneNumberBinding((LinearLayout) rootView, confirmButton, countryCode, currentPhone,
                    errorMessage, llInput, phoneInput, titleBar);
        }
        // getResourceName gives the readable name of the id left by the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
