/*
 * Binds the activity_choice_service_area layout: inflate expands it and hands the root to bind,
 * which resolves every required child by id in a fixed order and returns an instance holding them,
 * or throws naming the first id it could not find. Three children are roots of included layouts,
 * so bind wraps each in that layout's own binding class and stores the nested binding instead of
 * the raw view. Callers get the title bar, the location header, three lists, the search section
 * with its empty and error parts, and getRoot as the view to show; all references are final.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.alretia.modulemap.R;
import com.alretia.modulemap.ui.servicearea.choice.view.TopLocationView;

public final class ChoiceServiceAreaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clHotCity;

    @NonNull
    public final ConstraintLayout clSearchResult;

    /**
     * Holds the nested binding built from the view with id llSearchEmpty, not that view itself.
     */
    @NonNull
    public final ItemSearchCityEmptyBinding llSearchEmpty;

    @NonNull
    public final ItemSearchCityErrorBinding llSearchError;

    @NonNull
    public final MapPointSearchBinding llSearchView;

    @NonNull
    public final RecyclerView rvArea;

    @NonNull
    public final RecyclerView rvCountry;

    @NonNull
    public final RecyclerView rvSearchResult;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TopLocationView topLocationView;

    @NonNull
    public final AppCompatTextView tvChoiceCountry;

    @NonNull
    public final AppCompatTextView tvSearchResult;

    @NonNull
    public final View vDivider;

    private ChoiceServiceAreaBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clHotCity, @NonNull ConstraintLayout clSearchResult,
            @NonNull ItemSearchCityEmptyBinding llSearchEmpty,
            @NonNull ItemSearchCityErrorBinding llSearchError,
            @NonNull MapPointSearchBinding llSearchView, @NonNull RecyclerView rvArea,
            @NonNull RecyclerView rvCountry, @NonNull RecyclerView rvSearchResult,
            @NonNull TitleBar titleBar, @NonNull TopLocationView topLocationView,
            @NonNull AppCompatTextView tvChoiceCountry, @NonNull AppCompatTextView tvSearchResult,
            @NonNull View vDivider) {
        this.rootView = rootView;
        this.clHotCity = clHotCity;
        this.clSearchResult = clSearchResult;
        this.llSearchEmpty = llSearchEmpty;
        this.llSearchError = llSearchError;
        this.llSearchView = llSearchView;
        this.rvArea = rvArea;
        this.rvCountry = rvCountry;
        this.rvSearchResult = rvSearchResult;
        this.titleBar = titleBar;
        this.topLocationView = topLocationView;
        this.tvChoiceCountry = tvChoiceCountry;
        this.tvSearchResult = tvSearchResult;
        this.vDivider = vDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChoiceServiceAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChoiceServiceAreaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params for the root; attachment happens through
        // addView below, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_choice_service_area, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChoiceServiceAreaBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id for the error below.
        int id;
        // Lookups run in the order the fields are declared; the first null leaves the block with
        // id naming that view, so if rvArea is missing the message ends with id/rvArea and nothing
        // after it is looked up.
        missingId: {
            id = R.id.clHotCity;
            ConstraintLayout clHotCity = ViewBindings.findChildViewById(rootView, id);
            if (clHotCity == null) {
                break missingId;
            }

            id = R.id.clSearchResult;
            ConstraintLayout clSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (clSearchResult == null) {
                break missingId;
            }

            id = R.id.llSearchEmpty;
            // Found as a plain View because only its id matters here; the view is then handed to
            // the included layout's binding class.
            View llSearchEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llSearchEmpty == null) {
                break missingId;
            }
            // Wrapping happens right after each lookup, so an exception thrown by the nested bind
            // propagates out of this method before the remaining ids are checked.
            ItemSearchCityEmptyBinding searchEmptyBinding = ItemSearchCityEmptyBinding.bind(llSearchEmpty);

            id = R.id.llSearchError;
            View llSearchError = ViewBindings.findChildViewById(rootView, id);
            if (llSearchError == null) {
                break missingId;
            }
            ItemSearchCityErrorBinding searchErrorBinding = ItemSearchCityErrorBinding.bind(llSearchError);

            id = R.id.llSearchView;
            View llSearchView = ViewBindings.findChildViewById(rootView, id);
            if (llSearchView == null) {
                break missingId;
            }
            MapPointSearchBinding searchViewBinding = MapPointSearchBinding.bind(llSearchView);

            id = R.id.rvArea;
            RecyclerView rvArea = ViewBindings.findChildViewById(rootView, id);
            if (rvArea == null) {
                break missingId;
            }

            id = R.id.rvCountry;
            RecyclerView rvCountry = ViewBindings.findChildViewById(rootView, id);
            if (rvCountry == null) {
                break missingId;
            }

            id = R.id.rvSearchResult;
            RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchResult == null) {
                break missingId;
            }

            id = R.id.titleBar;
            // The generic result is cast on assignment, so a view with this id of another class
            // fails here with ClassCastException instead of the missing-view message.
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.topLocationView;
            TopLocationView topLocationView = ViewBindings.findChildViewById(rootView, id);
            if (topLocationView == null) {
                break missingId;
            }

            id = R.id.tvChoiceCountry;
            AppCompatTextView tvChoiceCountry = ViewBindings.findChildViewById(rootView, id);
            if (tvChoiceCountry == null) {
                break missingId;
            }

            id = R.id.tvSearchResult;
            AppCompatTextView tvSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchResult == null) {
                break missingId;
            }

            id = R.id.vDivider;
            View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; the three nested bindings
            // take the place of the views they were built from.
            return new ChoiceServiceAreaBinding((ConstraintLayout) rootView, clHotCity, clSearchResult,
                    searchEmptyBinding, searchErrorBinding, searchViewBinding, rvArea, rvCountry, rvSearchResult,
                    titleBar, topLocationView, tvChoiceCountry, tvSearchResult, vDivider);
        }
        // getResourceName turns the numeric id into a name of the form package:id/entry for the
        // message, and itself throws Resources.NotFoundException if the id has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
