/*
 * Binds the map_favorites_delete_tip_dialog layout, whose root is a ConstraintLayout holding five
 * text views and a divider. inflate expands the layout and passes the root to bind, which finds
 * each child by id in declaration order and builds the instance, or throws naming the first absent
 * id. Callers reach each child through its final field and the whole tree through getRoot.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.modulemap.R;

public final class FavoritesDeleteTipDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvClose;

    @NonNull
    public final AppCompatTextView tvOriginalName;

    @NonNull
    public final AppCompatTextView tvSure;

    @NonNull
    public final AppCompatTextView tvTipContent;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final View vDivider;

    private FavoritesDeleteTipDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tvClose, @NonNull AppCompatTextView tvOriginalName,
            @NonNull AppCompatTextView tvSure, @NonNull AppCompatTextView tvTipContent,
            @NonNull AppCompatTextView tvTitle, @NonNull View vDivider) {
        this.rootView = rootView;
        this.tvClose = tvClose;
        this.tvOriginalName = tvOriginalName;
        this.tvSure = tvSure;
        this.tvTipContent = tvTipContent;
        this.tvTitle = tvTitle;
        this.vDivider = vDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FavoritesDeleteTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot build layout params for the root, so the layout_
        // attributes on the root element are dropped and whoever later adds the root decides its
        // size.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FavoritesDeleteTipDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent serves only for layout params here; attachment is done by addView below, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.map_favorites_delete_tip_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoritesDeleteTipDialogBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id for the error below.
        int id;
        // When all six views are present the block returns; otherwise, for example with tvClose
        // and tvOriginalName found but tvSure missing, id equals R.id.tvSure when the block ends.
        missingId: {
            id = R.id.tvClose;
            AppCompatTextView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tvOriginalName;
            AppCompatTextView tvOriginalName = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalName == null) {
                break missingId;
            }

            id = R.id.tvSure;
            AppCompatTextView tvSure = ViewBindings.findChildViewById(rootView, id);
            if (tvSure == null) {
                break missingId;
            }

            id = R.id.tvTipContent;
            AppCompatTextView tvTipContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTipContent == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vDivider;
            View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            // The cast requires the root of the layout to be a ConstraintLayout, or
            // ClassCastException is thrown here.
            return new FavoritesDeleteTipDialogBinding((ConstraintLayout) rootView, tvClose,
                    tvOriginalName, tvSure, tvTipContent, tvTitle, vDivider);
        }
        // The message uses the resource name rather than the number, so the log shows which entry
        // of the layout is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
