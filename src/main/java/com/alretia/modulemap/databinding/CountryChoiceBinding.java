/*
 * Binds the views of the map_country_choice_layout layout to typed fields: inflate expands the
 * layout and passes its root to bind, which looks up each required child by id and either builds
 * an instance holding them or throws naming the first id not found. Callers read the public fields
 * for the children and use getRoot as the view to show; every reference is final and set once in
 * the private constructor.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.modulemap.R;

public final class CountryChoiceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final AppCompatImageView ivCountry;

    @NonNull
    public final AppCompatTextView tvCountryCity;

    private CountryChoiceBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivArrow,
            @NonNull AppCompatImageView ivCountry, @NonNull AppCompatTextView tvCountryCity) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivCountry = ivCountry;
        this.tvCountryCity = tvCountryCity;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountryChoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CountryChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can give the root layout params that suit it;
        // attaching is done separately by addView below, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.map_country_choice_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountryChoiceBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id for the error below.
        int id;
        // Ids are checked in field order, so the first absent one is reported; for example, with
        // ivArrow present but ivCountry missing, id still holds R.id.ivCountry when the block is
        // left.
        missingId: {
            id = R.id.ivArrow;
            AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.ivCountry;
            AppCompatImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
            if (ivCountry == null) {
                break missingId;
            }

            id = R.id.tvCountryCity;
            AppCompatTextView tvCountryCity = ViewBindings.findChildViewById(rootView, id);
            if (tvCountryCity == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // fails here with ClassCastException rather than with the missing-view error.
            return new CountryChoiceBinding((ConstraintLayout) rootView, ivArrow, ivCountry,
                    tvCountryCity);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
