/*
 * Maps the dialog_fragment_modify_email layout to its ConstraintLayout root and five child views:
 * an editable text field, a close image and three text views. inflate passes the inflated root to
 * bind. bind searches the ids in declaration order, builds the binding only when all five are
 * found, and otherwise throws, naming the first missing id.
 */
package profile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.moduleprofile.R;

public final class ModifyEmailDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed AppCompatEditText. A view of another class under R.id.editEmail makes bind fail with
     * ClassCastException.
     */
    @NonNull
    public final AppCompatEditText editEmail;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatTextView tvConfirmModify;

    @NonNull
    public final AppCompatTextView tvEmail;

    @NonNull
    public final AppCompatTextView tvModifyEmail;

    /**
     * Private; bind is the only caller and passes only views it has found.
     */
    private ModifyEmailDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText editEmail,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView tvConfirmModify,
            @NonNull AppCompatTextView tvEmail, @NonNull AppCompatTextView tvModifyEmail) {
        this.rootView = rootView;
        this.editEmail = editEmail;
        this.ivClose = ivClose;
        this.tvConfirmModify = tvConfirmModify;
        this.tvEmail = tvEmail;
        this.tvModifyEmail = tvModifyEmail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModifyEmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModifyEmailDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflated ConstraintLayout root comes back for bind;
        // attaching, if asked for, happens on the next lines.
        View root = inflater.inflate(R.layout.dialog_fragment_modify_email, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModifyEmailDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Each step stores the id before searching, so a break carries the missing view's id
            // out of the block. Example: with editEmail present and ivClose absent, the exception
            // names ivClose.
            id = R.id.editEmail;
            AppCompatEditText editEmail = ViewBindings.findChildViewById(rootView, id);
            if (editEmail == null) {
                break missingId;
            }

            // R.id.ivClose is also looked up by other bindings. Lookups here search only below
            // this rootView, so matches in other layouts do not interfere.
            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tvConfirmModify;
            AppCompatTextView tvConfirmModify = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirmModify == null) {
                break missingId;
            }

            id = R.id.tvEmail;
            AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tvModifyEmail;
            AppCompatTextView tvModifyEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvModifyEmail == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ModifyEmailDialogBinding((ConstraintLayout) rootView, editEmail, ivClose, tvConfirmModify,
                    tvEmail, tvModifyEmail);
        }
        // Reached only through a break; the resource name makes the message identify the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
