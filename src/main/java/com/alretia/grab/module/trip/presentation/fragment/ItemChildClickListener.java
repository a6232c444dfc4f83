/*
 * Adapts BaseQuickAdapter child-item clicks to static TripListFragment handlers. One instance is
 * built per action code, and each click passes the adapter, the child view and the item position
 * through unchanged, so the handler can tell which row was touched.
 */
package com.alretia.grab.module.trip.presentation.fragment;

import android.view.View;

import com.alretia.libbase.adapter.BaseQuickAdapter;

/**
 * RecyclerView Item 子控件点击事件监听器
 */
public final class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final TripListFragment owner;
    public final int action;
    
    static final int ACTION_COPY_ORDER_ID_CLICK = 0;
    static final int ACTION_CANCEL_BUTTON_CLICK = 1;
    static final int ACTION_RECEIPT_CLICK = 2;
    static final int ACTION_SERVICE_CENTER_CLICK = 3;
    
    public ItemChildClickListener(TripListFragment owner, int action) {
        this.owner = owner;
        this.action = action;
    }
    
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Codes 0 to 3 each select their own handler, and any other value, for example 4, falls to
        // onOperateButtonClick. A new action therefore needs both a constant above and its own
        // case here, or it silently lands in the default.
        switch (action) {
            case ACTION_COPY_ORDER_ID_CLICK:
                TripListFragment.onCopyOrderIdClick(owner, adapter, view, position);
                break;
            case ACTION_CANCEL_BUTTON_CLICK:
                TripListFragment.onCancelButtonClick(owner, adapter, view, position);
                break;
            case ACTION_RECEIPT_CLICK:
                TripListFragment.onReceiptClick(owner, adapter, view, position);
                break;
            case ACTION_SERVICE_CENTER_CLICK:
                TripListFragment.onServiceCenterClick(owner, adapter, view, position);
                break;
            default:
                TripListFragment.onOperateButtonClick(owner, adapter, view, position);
                break;
        }
    }
}
