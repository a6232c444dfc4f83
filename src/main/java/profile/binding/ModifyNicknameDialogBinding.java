/*
 * Maps the dialog_fragment_modify_nickname layout to its ConstraintLayout root and six child
 * views: an editable text field, a close image and four text views. The inflate overloads inflate
 * the layout and hand its root to bind. bind looks up each id in order, builds the binding only
 * when all are present, and otherwise throws, naming the first missing id.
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

public final class ModifyNicknameDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText editNickname;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatTextView tvConfirmModify;

    /**
     * Looked up like the others, so the layout must contain R.id.tvInputError even if it is rarely
     * shown.
     */
    @NonNull
    public final AppCompatTextView tvInputError;

    @NonNull
    public final AppCompatTextView tvModifyNickname;

    /**
     * Shares the name and R.id.tvNickname with a field in MineActivityBinding. Each binding
     * searches only below its own root, so the two resolve to different views.
     */
    @NonNull
    public final AppCompatTextView tvNickname;

    /**
     * Private; instances exist only through bind, after all six lookups have returned non-null.
     */
    private ModifyNicknameDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText editNickname,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView tvConfirmModify,
            @NonNull AppCompatTextView tvInputError, @NonNull AppCompatTextView tvModifyNickname,
            @NonNull AppCompatTextView tvNickname) {
        this.rootView = rootView;
        this.editNickname = editNickname;
        this.ivClose = ivClose;
        this.tvConfirmModify = tvConfirmModify;
        this.tvInputError = tvInputError;
        this.tvModifyNickname = tvModifyNickname;
        this.tvNickname = tvNickname;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModifyNicknameDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModifyNicknameDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so bind gets the layout's root rather than parent; parent,
        // when present, still sets the LayoutParams.
        View root = inflater.inflate(R.layout.dialog_fragment_modify_nickname, parent, false);
        if (attachToParent) {
            // A null parent together with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModifyNicknameDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is reassigned before every lookup, so the break leaves it set to the view that
            // was not found. Example: if editNickname, ivClose and tvConfirmModify are found but
            // tvInputError is not, the message names tvInputError, and tvModifyNickname and
            // tvNickname are never searched.
            id = R.id.editNickname;
            AppCompatEditText editNickname = ViewBindings.findChildViewById(rootView, id);
            if (editNickname == null) {
                break missingId;
            }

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

            id = R.id.tvInputError;
            AppCompatTextView tvInputError = ViewBindings.findChildViewById(rootView, id);
            if (tvInputError == null) {
                break missingId;
            }

            id = R.id.tvModifyNickname;
            AppCompatTextView tvModifyNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvModifyNickname == null) {
                break missingId;
            }

            id = R.id.tvNickname;
            AppCompatTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            // The root cast throws ClassCastException unless the layout's root element is a
            // ConstraintLayout.
            return new ModifyNicknameDialogBinding((ConstraintLayout) rootView, editNickname, ivClose,
                    tvConfirmModify, tvInputError, tvModifyNickname, tvNickname);
        }
        // getResourceName converts the id left by the break into its readable name for the
        // exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
