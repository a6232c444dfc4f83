/*
 * Serves as the item-click listener for adapters on the service-area choice screen, sending each
 * click to one of three static ChoiceServiceAreaActivity handlers. The action code given at
 * construction picks the handler.
 */
package com.alretia.modulemap.ui.servicearea.choice;

import android.view.View;

import com.alretia.libbase.adapter.BaseQuickAdapter;

public final class ServiceAreaItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    // Selects which activity handler this listener forwards to.
    public final int action;
    public final ChoiceServiceAreaActivity activity;

    public ServiceAreaItemClickListener(ChoiceServiceAreaActivity choiceServiceAreaActivity, int action) {
        this.action = action;
        this.activity = choiceServiceAreaActivity;
    }

    @Override // com.alretia.libbase.adapter.BaseQuickAdapter.OnItemClickListener
    public final void onClick(BaseQuickAdapter adapter, View view, int position) {
        // 0 and 1 pick their handlers; every other code is treated as a search-result item click.
        switch (this.action) {
            case 0:
                ChoiceServiceAreaActivity.handleAreaClick(this.activity, adapter, view, position);
                return;
            case 1:
                ChoiceServiceAreaActivity.handleCountryClick(this.activity, adapter, view, position);
                return;
            default:
                ChoiceServiceAreaActivity.handleSearchResultItemClick(this.activity, adapter, view, position);
                return;
        }
    }
}
