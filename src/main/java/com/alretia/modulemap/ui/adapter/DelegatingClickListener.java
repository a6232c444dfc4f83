/*
 * One click listener type serves three handlers, chosen by kind. On click, the view's position and
 * payload are passed with the target to a static method. That method belongs to PoiImageAdapter,
 * SelectableRowListView or BannerAdapter. The fields are final, so a listener's handler and data
 * never change after it is built.
 */
package com.alretia.modulemap.ui.adapter;

import android.os.Parcelable;
import android.view.View;

import com.alretia.modulemap.entity.Place;
import com.alretia.modulemap.entity.PoiImage;
import com.alretia.modulemap.ui.widget.SelectableRowListView;
import com.youth.banner.adapter.BannerAdapter;

public final class DelegatingClickListener implements View.OnClickListener {
  /**
   * Any value other than 0 or 1 goes to the BannerAdapter branch, which is also where the
   * three-argument constructor points.
   */
  public final int kind;
  public final Object target;
  public final Object payload;
  public final int position;

  /**
   * Fixes kind at 2, which no case matches, so clicks always go to the default BannerAdapter
   * handler.
   */
  public DelegatingClickListener(BannerAdapter target, Object payload, int position) {
    kind = 2;
    this.target = target;
    this.payload = payload;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    // kind picks the handler: 0 = PoiImageAdapter, 1 = SelectableRowListView, otherwise BannerAdapter
    switch (kind) {
      case 0: {
        // The cast requires that a kind-0 listener was built with a PoiImageAdapter target and a
        // PoiImage payload. Otherwise this line throws ClassCastException when clicked.
        PoiImageAdapter.onImageClick((PoiImageAdapter) target, position, (PoiImage) payload, view);
        return;
      }

      case 1: {
        // Kind 1 needs a SelectableRowListView target and a Place payload for these casts to
        // succeed.
        SelectableRowListView.handleStickyClick((SelectableRowListView) target, position, (Place) payload, view);
        return;
      }

      default: {
        BannerAdapter.b((BannerAdapter) target, payload, position, view);
        return;
      }
    }
  }

  /**
   * The caller picks kind. The payload is typed Parcelable here, while the banner constructor
   * accepts any Object.
   */
  public DelegatingClickListener(Object target, int position, Parcelable payload, int kind) {
    this.kind = kind;
    this.target = target;
    this.position = position;
    this.payload = payload;
  }
}
