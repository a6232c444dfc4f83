/*
 * Binds the fragment_common_map layout: a FrameLayout root holding a MapView from the Huawei maps
 * library, a MapPointLoadingView, three ConstraintLayout panels, an image view, three text views
 * and an included layout. inflate creates the view tree and hands it to bind, which resolves ten
 * children in order. The included child is wrapped by TripPointInfoTipBinding.bind, so its field
 * holds a nested binding rather than a plain View. The first missing child aborts with an
 * exception naming its id, and only a complete set reaches the private constructor.
 */
package com.alretia.modulemap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.huawei.hms.maps.MapView;
import com.alretia.modulemap.R;
import com.alretia.modulemap.widget.MapPointLoadingView;
import androidx.viewbinding.ViewBindings;

public final class FragmentCommonMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout cslAuthTip;

  @NonNull
  public final ConstraintLayout cslNoAuthInfo;

  @NonNull
  public final ImageView icMoveStatus;

  /**
   * Holds a binding for the included layout, so its inner views are reached through this object
   * rather than as fields of this class.
   */
  @NonNull
  public final TripPointInfoTipBinding layoutTripPointInfoTip;

  @NonNull
  public final MapPointLoadingView loadingView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ConstraintLayout placeFail;

  @NonNull
  public final TextView tvAuthOperate;

  @NonNull
  public final TextView tvAuthTipsContent;

  @NonNull
  public final TextView tvNoServiceTip;

  private FragmentCommonMapBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout cslAuthTip, @NonNull ConstraintLayout cslNoAuthInfo,
      @NonNull ImageView icMoveStatus, @NonNull TripPointInfoTipBinding layoutTripPointInfoTip,
      @NonNull MapPointLoadingView loadingView, @NonNull MapView mapView,
      @NonNull ConstraintLayout placeFail, @NonNull TextView tvAuthOperate,
      @NonNull TextView tvAuthTipsContent, @NonNull TextView tvNoServiceTip) {
    this.rootView = rootView;
    this.cslAuthTip = cslAuthTip;
    this.cslNoAuthInfo = cslNoAuthInfo;
    this.icMoveStatus = icMoveStatus;
    this.layoutTripPointInfoTip = layoutTripPointInfoTip;
    this.loadingView = loadingView;
    this.mapView = mapView;
    this.placeFail = placeFail;
    this.tvAuthOperate = tvAuthOperate;
    this.tvAuthTipsContent = tvAuthTipsContent;
    this.tvNoServiceTip = tvNoServiceTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached even when a parent is given. It is added below only if
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_common_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonMapBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // A null lookup exits this labeled block with id still holding the failing id, which the throw
    // after the block uses. The order is fixed, so when both loading_view and mapView are absent,
    // only loading_view is reported.
    missingId: {
      id = R.id.csl_auth_tip;
      ConstraintLayout cslAuthTip = ViewBindings.findChildViewById(rootView, id);
      if (cslAuthTip == null) {
        break missingId;
      }

      id = R.id.cslNoAuthInfo;
      ConstraintLayout cslNoAuthInfo = ViewBindings.findChildViewById(rootView, id);
      if (cslNoAuthInfo == null) {
        break missingId;
      }

      id = R.id.ic_move_status;
      ImageView icMoveStatus = ViewBindings.findChildViewById(rootView, id);
      if (icMoveStatus == null) {
        break missingId;
      }

      id = R.id.layoutTripPointInfoTip;
      // Looked up as a plain View because only its presence is checked here; its children are
      // typed by the nested binding.
      View layoutTripPointInfoTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTripPointInfoTip == null) {
        break missingId;
      }
      // The nested bind runs before loading_view and the later children are looked up, and its
      // result is what the constructor receives for layoutTripPointInfoTip.
      TripPointInfoTipBinding binding_layoutTripPointInfoTip = TripPointInfoTipBinding.bind(layoutTripPointInfoTip);

      id = R.id.loading_view;
      MapPointLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.place_fail;
      ConstraintLayout placeFail = ViewBindings.findChildViewById(rootView, id);
      if (placeFail == null) {
        break missingId;
      }

      id = R.id.tv_auth_operate;
      TextView tvAuthOperate = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthOperate == null) {
        break missingId;
      }

      id = R.id.tv_auth_tips_content;
      TextView tvAuthTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthTipsContent == null) {
        break missingId;
      }

      id = R.id.tv_no_service_tip;
      TextView tvNoServiceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoServiceTip == null) {
        break missingId;
      }

      // Casting the root to FrameLayout requires the top element of the layout to be a
      // FrameLayout; otherwise ClassCastException is thrown even though every lookup succeeded.
      return new FragmentCommonMapBinding((FrameLayout) rootView, cslAuthTip, cslNoAuthInfo,
          icMoveStatus, binding_layoutTripPointInfoTip, loadingView, mapView, placeFail,
          tvAuthOperate, tvAuthTipsContent, tvNoServiceTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
