/*
 * Routes a click to one of two static PoiImageAdapter handlers, passing the stored view holder and
 * adapter. kind is fixed at construction and selects the handler.
 */
package com.alretia.modulemap.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolderClickListener implements View.OnClickListener {
  public final int kind;
  public final RecyclerView.ViewHolder holder;
  public final PoiImageAdapter adapter;

  public ViewHolderClickListener(RecyclerView.ViewHolder holder, PoiImageAdapter adapter, int kind) {
    this.kind = kind;
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view) {
    // Only 0 selects the primary handler. Every other value, including negatives, goes to the
    // secondary one.
    switch (kind) {
      case 0: {
        PoiImageAdapter.onPrimaryViewClick(holder, adapter, view);
        return;
      }

      default: {
        PoiImageAdapter.onSecondaryViewClick(holder, adapter, view);
        return;
      }
    }
  }
}
