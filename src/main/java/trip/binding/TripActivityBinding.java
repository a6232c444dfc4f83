/*
 * Holds typed references to the views of R.layout.activity_trip, resolved once from an inflated
 * view tree. Callers either call inflate, which inflates that layout and hands its root to bind,
 * or call bind directly on a tree they already inflated. bind looks up each required child by id
 * in a fixed order and wraps two included sub-layouts in their own bindings. Only then does it
 * call the private constructor, and the first id it cannot find ends the lookups with an exception
 * naming that id. All fields are final, so each instance is a fixed snapshot of one tree.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.grab.module.trip.R;
import com.alretia.grab.module.trip.presentation.views.TripPointView;
import com.alretia.grab.module.trip.presentation.views.UiStateLayout;
import com.alretia.modulemap.databinding.MapTripFavoritesBinding;

import grab.activity.ui.alipay.discount.AlipayDiscountTagView;

import xml.ui.view.recycler_view.SuperRecyclerView;

/**
 * Trip Activity 布局对应的 ViewBinding
 */
public final class TripActivityBinding implements ViewBinding {

  /**
   * Outermost view of the bound tree; bind stores the same object here and in tripRoot, and
   * getRoot is the only way to read it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Barrier barrierOrderInfoTop;

  @NonNull
  public final ConstraintLayout bottomActions;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final CommonButton callVehicle;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView estimatedPrice;

  @NonNull
  public final TextView estimatedTimeLabel;

  @NonNull
  public final TextView estimatedTimeValue;

  @NonNull
  public final FrameLayout flMapContainer;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCarFeeDescArrow;

  /**
   * Binding of an included sub-layout rather than a plain view; bind creates it by calling
   * MapTripFavoritesBinding.bind on the view found under R.id.layoutFavorites, so its children are
   * reached through this object.
   */
  @NonNull
  public final MapTripFavoritesBinding layoutFavorites;

  /**
   * Built the same way as layoutFavorites, from the view under R.id.layoutPrePayTips via
   * CancelOrderTipsBinding.bind.
   */
  @NonNull
  public final CancelOrderTipsBinding layoutPrePayTips;

  @NonNull
  public final UiStateLayout layoutVenhincleEmpty;

  @NonNull
  public final LinearLayout llCarFeeDesc;

  @NonNull
  public final LinearLayout llOrderInfo;

  @NonNull
  public final LinearLayoutCompat llPhoneAndNotice;

  @NonNull
  public final ImageView locateIcon;

  @NonNull
  public final ConstraintLayout locationInfoSection;

  @NonNull
  public final ConstraintLayout mapView;

  @NonNull
  public final TextView plateNumber;

  @NonNull
  public final TextView rideInfo;

  @NonNull
  public final ImageView rideInfoArrow;

  @NonNull
  public final TripPointView tripPointView;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is always the same
   * instance as rootView.
   */
  @NonNull
  public final FrameLayout tripRoot;

  @NonNull
  public final TextView tvCarFeeDesc;

  @NonNull
  public final AlipayDiscountTagView vAlipayDiscountTag;

  @NonNull
  public final View vBgBottom;

  @NonNull
  public final View vHolderPrepayTips;

  @NonNull
  public final TextView vehicleCount;

  @NonNull
  public final SuperRecyclerView vehicleList;

  @NonNull
  public final TabLayout vehicleTypeTabs;

  @NonNull
  public final View viewAchor;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just copies references, and its parameter order must match the argument list
   * at the return in bind.
   */
  private TripActivityBinding(@NonNull FrameLayout rootView,
      @NonNull Barrier barrierOrderInfoTop, @NonNull ConstraintLayout bottomActions,
      @NonNull ConstraintLayout bottomSheet, @NonNull CommonButton callVehicle,
      @NonNull ConstraintLayout contentContainer, @NonNull View dividerLine,
      @NonNull TextView estimatedPrice, @NonNull TextView estimatedTimeLabel,
      @NonNull TextView estimatedTimeValue, @NonNull FrameLayout flMapContainer,
      @NonNull Guideline guidelineVertical, @NonNull ImageView ivBack,
      @NonNull ImageView ivCarFeeDescArrow, @NonNull MapTripFavoritesBinding layoutFavorites,
      @NonNull CancelOrderTipsBinding layoutPrePayTips, @NonNull UiStateLayout layoutVenhincleEmpty,
      @NonNull LinearLayout llCarFeeDesc, @NonNull LinearLayout llOrderInfo,
      @NonNull LinearLayoutCompat llPhoneAndNotice, @NonNull ImageView locateIcon,
      @NonNull ConstraintLayout locationInfoSection, @NonNull ConstraintLayout mapView,
      @NonNull TextView plateNumber, @NonNull TextView rideInfo,
      @NonNull ImageView rideInfoArrow, @NonNull TripPointView tripPointView,
      @NonNull FrameLayout tripRoot, @NonNull TextView tvCarFeeDesc,
      @NonNull AlipayDiscountTagView vAlipayDiscountTag, @NonNull View vBgBottom,
      @NonNull View vHolderPrepayTips, @NonNull TextView vehicleCount,
      @NonNull SuperRecyclerView vehicleList, @NonNull TabLayout vehicleTypeTabs,
      @NonNull View viewAchor) {
    this.rootView = rootView;
    this.barrierOrderInfoTop = barrierOrderInfoTop;
    this.bottomActions = bottomActions;
    this.bottomSheet = bottomSheet;
    this.callVehicle = callVehicle;
    this.contentContainer = contentContainer;
    this.dividerLine = dividerLine;
    this.estimatedPrice = estimatedPrice;
    this.estimatedTimeLabel = estimatedTimeLabel;
    this.estimatedTimeValue = estimatedTimeValue;
    this.flMapContainer = flMapContainer;
    this.guidelineVertical = guidelineVertical;
    this.ivBack = ivBack;
    this.ivCarFeeDescArrow = ivCarFeeDescArrow;
    this.layoutFavorites = layoutFavorites;
    this.layoutPrePayTips = layoutPrePayTips;
    this.layoutVenhincleEmpty = layoutVenhincleEmpty;
    this.llCarFeeDesc = llCarFeeDesc;
    this.llOrderInfo = llOrderInfo;
    this.llPhoneAndNotice = llPhoneAndNotice;
    this.locateIcon = locateIcon;
    this.locationInfoSection = locationInfoSection;
    this.mapView = mapView;
    this.plateNumber = plateNumber;
    this.rideInfo = rideInfo;
    this.rideInfoArrow = rideInfoArrow;
    this.tripPointView = tripPointView;
    this.tripRoot = tripRoot;
    this.tvCarFeeDesc = tvCarFeeDesc;
    this.vAlipayDiscountTag = vAlipayDiscountTag;
    this.vBgBottom = vBgBottom;
    this.vHolderPrepayTips = vHolderPrepayTips;
    this.vehicleCount = vehicleCount;
    this.vehicleList = vehicleList;
    this.vehicleTypeTabs = vehicleTypeTabs;
    this.viewAchor = viewAchor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the layout's root gets no layout params from a
   * parent; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static TripActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false even when attaching is wanted, because
    // LayoutInflater.inflate returns the parent rather than the inflated view when it attaches,
    // and bind needs the layout's own root. Passing parent still lets the inflater build layout
    // params of the parent's type.
    View root = inflater.inflate(R.layout.activity_trip, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly; attaching happens before bind, so a missing view throws after the root is already
    // in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every field from an already inflated tree without inflating anything. Each step
   * writes the id into id, looks the view up, and breaks out of the labeled block on null; if all
   * lookups succeed the block returns, so the code after the block runs only on failure.
   */
  @NonNull
  public static TripActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    missingId: {
      id = R.id.barrierOrderInfoTop;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when no descendant has the id, which is what each break checks.
      Barrier barrierOrderInfoTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierOrderInfoTop == null) {
        break missingId;
      }

      id = R.id.bottom_actions;
      ConstraintLayout bottomActions = ViewBindings.findChildViewById(rootView, id);
      if (bottomActions == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.call_vehicle;
      CommonButton callVehicle = ViewBindings.findChildViewById(rootView, id);
      if (callVehicle == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.estimated_price;
      TextView estimatedPrice = ViewBindings.findChildViewById(rootView, id);
      if (estimatedPrice == null) {
        break missingId;
      }

      id = R.id.estimated_time_label;
      TextView estimatedTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (estimatedTimeLabel == null) {
        break missingId;
      }

      id = R.id.estimated_time_value;
      TextView estimatedTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (estimatedTimeValue == null) {
        break missingId;
      }

      id = R.id.fl_map_container;
      FrameLayout flMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMapContainer == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCarFeeDescArrow;
      ImageView ivCarFeeDescArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCarFeeDescArrow == null) {
        break missingId;
      }

      id = R.id.layoutFavorites;
      View layoutFavorites = ViewBindings.findChildViewById(rootView, id);
      if (layoutFavorites == null) {
        break missingId;
      }
      // The included view is wrapped only after its null check passes;
      // MapTripFavoritesBinding.bind does its own lookups and may throw on its own missing child
      // before this method reaches the remaining ids.
      MapTripFavoritesBinding binding_layoutFavorites = MapTripFavoritesBinding.bind(layoutFavorites);

      id = R.id.layoutPrePayTips;
      View layoutPrePayTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrePayTips == null) {
        break missingId;
      }
      CancelOrderTipsBinding binding_layoutPrePayTips = CancelOrderTipsBinding.bind(layoutPrePayTips);

      id = R.id.layout_venhincle_empty;
      UiStateLayout layoutVenhincleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutVenhincleEmpty == null) {
        break missingId;
      }

      id = R.id.llCarFeeDesc;
      LinearLayout llCarFeeDesc = ViewBindings.findChildViewById(rootView, id);
      if (llCarFeeDesc == null) {
        break missingId;
      }

      id = R.id.llOrderInfo;
      LinearLayout llOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (llOrderInfo == null) {
        break missingId;
      }

      id = R.id.llPhoneAndNotice;
      LinearLayoutCompat llPhoneAndNotice = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneAndNotice == null) {
        break missingId;
      }

      id = R.id.locateIcon;
      ImageView locateIcon = ViewBindings.findChildViewById(rootView, id);
      if (locateIcon == null) {
        break missingId;
      }

      id = R.id.location_info_section;
      ConstraintLayout locationInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (locationInfoSection == null) {
        break missingId;
      }

      id = R.id.mapView;
      ConstraintLayout mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.plate_number;
      TextView plateNumber = ViewBindings.findChildViewById(rootView, id);
      if (plateNumber == null) {
        break missingId;
      }

      id = R.id.ride_info;
      TextView rideInfo = ViewBindings.findChildViewById(rootView, id);
      if (rideInfo == null) {
        break missingId;
      }

      id = R.id.ride_info_arrow;
      ImageView rideInfoArrow = ViewBindings.findChildViewById(rootView, id);
      if (rideInfoArrow == null) {
        break missingId;
      }

      id = R.id.tripPointView;
      TripPointView tripPointView = ViewBindings.findChildViewById(rootView, id);
      if (tripPointView == null) {
        break missingId;
      }

      // The root is cast directly instead of looked up, so a root that is not a FrameLayout fails
      // with ClassCastException rather than the missing-id exception; its position among the
      // lookups does not change their order.
      FrameLayout tripRoot = (FrameLayout) rootView;

      id = R.id.tvCarFeeDesc;
      TextView tvCarFeeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCarFeeDesc == null) {
        break missingId;
      }

      id = R.id.vAlipayDiscountTag;
      AlipayDiscountTagView vAlipayDiscountTag = ViewBindings.findChildViewById(rootView, id);
      if (vAlipayDiscountTag == null) {
        break missingId;
      }

      id = R.id.vBgBottom;
      View vBgBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBgBottom == null) {
        break missingId;
      }

      id = R.id.vHolderPrepayTips;
      View vHolderPrepayTips = ViewBindings.findChildViewById(rootView, id);
      if (vHolderPrepayTips == null) {
        break missingId;
      }

      id = R.id.vehicle_count;
      TextView vehicleCount = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCount == null) {
        break missingId;
      }

      id = R.id.vehicle_list;
      SuperRecyclerView vehicleList = ViewBindings.findChildViewById(rootView, id);
      if (vehicleList == null) {
        break missingId;
      }

      id = R.id.vehicle_type_tabs;
      TabLayout vehicleTypeTabs = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypeTabs == null) {
        break missingId;
      }

      id = R.id.view_achor;
      View viewAchor = ViewBindings.findChildViewById(rootView, id);
      if (viewAchor == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast to FrameLayout again for
      // rootView, giving the same object as tripRoot.
      return new TripActivityBinding((FrameLayout) rootView, barrierOrderInfoTop, bottomActions,
          bottomSheet, callVehicle, contentContainer, dividerLine, estimatedPrice,
          estimatedTimeLabel, estimatedTimeValue, flMapContainer, guidelineVertical, ivBack,
          ivCarFeeDescArrow, binding_layoutFavorites, binding_layoutPrePayTips, layoutVenhincleEmpty,
          llCarFeeDesc, llOrderInfo, llPhoneAndNotice, locateIcon, locationInfoSection, mapView,
          plateNumber, rideInfo, rideInfoArrow, tripPointView, tripRoot, tvCarFeeDesc,
          vAlipayDiscountTag, vBgBottom, vHolderPrepayTips, vehicleCount, vehicleList,
          vehicleTypeTabs, viewAchor);
    }
    // Runs only after a break, with id set to the first view not found in the order above.
    // getResourceName turns it into a package:type/entry name, so for example a missing iv_back is
    // reported with a name ending in id/iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null or a partly filled binding; any missing required view ends in this
    // exception, and ids later in the list are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
