/*
 * Keeps the place location info views in step with a MapCenterInfoViewModel through a bit set of
 * dirty flags. setViewModel, invalidateAll and changes in the model's currentPlace and
 * centerUiState flows each set bits and request a rebind. executeBindings then snapshots and
 * clears the flags, re-registers both StateFlows under local ids 0 and 1, and updates only the
 * views whose inputs changed. currentPlace feeds the distance and name texts; centerUiState
 * decides whether placeInfoLayout is shown.
 */
package com.alretia.modulemap.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alretia.modulemap.BR;
import com.alretia.modulemap.R;
import com.alretia.modulemap.entity.Place;
import com.alretia.modulemap.ui.commonmap.MapCenterInfoViewModel;
import com.alretia.modulemap.ui.commonmap.MapLoadState;

import kotlinx.coroutines.flow.StateFlow;

public final class PlaceLocationInfoBindingImpl extends PlaceLocationInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views with no expressions are found by id and stored at fixed slots, iv_location at 4 and
    // iv_arrow at 5, after slots 0 to 3 taken by the four bound views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_location, 4);
    sViewsWithIds.put(R.id.iv_arrow, 5);
  }

  public PlaceLocationInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the tree once and fills a six-slot array; the private constructor casts
    // each slot to its field, so slot numbers and casts must stay aligned.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private PlaceLocationInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observed local fields: id 0 for currentPlace and id 1 for centerUiState, matching
    // onFieldChange.
    super(bindingComponent, root, 2
        , (ImageView) bindings[5]
        , (ImageView) bindings[4]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    // Clears the tags the bound views carried for mapBindings; setRootTag then stores this binding
    // on the root so it can be retrieved from the view.
    this.placeInfoLayout.setTag(null);
    this.tvDistance.setTag(null);
    this.tvLocationAddress.setTag(null);
    this.tvLocationName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment rather than OR: 0x8 alone is in both masks 0xd and 0xe, so the next pass
      // rewrites every bound view, even before any model is set.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including one just raised by a flow change, means a pass is pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id returns false, telling the caller this layout has no such variable.
    if (BR.viewModel == variableId) {
      setViewModel((MapCenterInfoViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable MapCenterInfoViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x4 is in both masks, so a new model refreshes the texts and the visibility, and the next
      // pass registers its flows under ids 0 and 1.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelCurrentPlace((StateFlow<Place>) object, fieldId);
      case 1 :
        return onChangeViewModelCenterUiState((StateFlow<MapLoadState>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelCurrentPlace(StateFlow<Place> ViewModelCurrentPlace,
      int fieldId) {
    // Only a whole-value change (BR._all) raises 0x1; any other field id returns false and leaves
    // the flags alone.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCenterUiState(StateFlow<MapLoadState> ViewModelCenterUiState,
      int fieldId) {
    // Same rule for the state flow, raising 0x2.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Read and cleared under the lock, so a change landing mid-pass sets fresh bits and triggers
    // another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelDistanceJavaLangString0 = null;
    com.alretia.modulemap.ui.commonmap.MapLoadState viewModelCenterUiStateGetValue = null;
    java.lang.Double viewModelDistance = null;
    com.alretia.modulemap.ui.commonmap.MapCenterInfoViewModel viewModel = mViewModel;
    boolean viewModelCenterUiStateGetValueSuccess = false;
    java.lang.String viewModelName = null;
    kotlinx.coroutines.flow.StateFlow<com.alretia.modulemap.ui.commonmap.MapLoadState> viewModelCenterUiState = null;
    int viewModelCenterUiStateGetValueSuccessViewVISIBLEViewGONE = 0;
    kotlinx.coroutines.flow.StateFlow<com.alretia.modulemap.entity.Place> viewModelCurrentPlace = null;
    com.alretia.modulemap.entity.Place viewModelCurrentPlaceGetValue = null;

    if ((dirtyFlags & 0xfL) != 0) {



        // Example: a currentPlace emission sets only 0x1. 0x1 & 0xd is nonzero but 0x1 & 0xe is
        // zero, so the texts are rebound and the visibility is left as it is.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.currentPlace
                    viewModelCurrentPlace = viewModel.getCurrentPlace();
                }
                // Run on every qualifying pass so the observer follows the flow of the current
                // model; id 0 routes emissions to onChangeViewModelCurrentPlace.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelCurrentPlace);

                if (viewModelCurrentPlace != null) {
                    // read viewModel.currentPlace.getValue()
                    viewModelCurrentPlaceGetValue = viewModelCurrentPlace.getValue();
                }


                // With no model, flow or place, distance and name stay null. safeUnbox turns the
                // null distance into 0.0, so the text becomes 0.0km, while a distance of 2.5 gives
                // 2.5km.
                if (viewModelCurrentPlaceGetValue != null) {
                    // read viewModel.currentPlace.getValue().getDistance()
                    viewModelDistance = viewModelCurrentPlaceGetValue.getDistance();
                    // read viewModel.currentPlace.getValue().getName()
                    viewModelName = viewModelCurrentPlaceGetValue.getName();
                }


                // read (viewModel.currentPlace.getValue().getDistance()) +("km")
                viewModelDistanceJavaLangString0 = (ViewDataBinding.safeUnbox(viewModelDistance)) + ("km");
        }
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.centerUiState
                    viewModelCenterUiState = viewModel.getCenterUiState();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelCenterUiState);


                // A null model, flow or value compares unequal to SUCCESS, so the layout is hidden
                // with GONE; only SUCCESS makes it VISIBLE.
                if (viewModelCenterUiState != null) {
                    // read viewModel.centerUiState.getValue()
                    viewModelCenterUiStateGetValue = viewModelCenterUiState.getValue();
                }


                // read viewModel.centerUiState.getValue() == com.alretia.modulemap.ui.commonmap.MapLoadState.SUCCESS
                viewModelCenterUiStateGetValueSuccess = (viewModelCenterUiStateGetValue) == (com.alretia.modulemap.ui.commonmap.MapLoadState.SUCCESS);
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelCenterUiStateGetValueSuccess) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read viewModel.centerUiState.getValue() == com.alretia.modulemap.ui.commonmap.MapLoadState.SUCCESS ? View.VISIBLE : View.GONE
                viewModelCenterUiStateGetValueSuccessViewVISIBLEViewGONE = ((viewModelCenterUiStateGetValueSuccess) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
    }
    // View setters use the same masks, so each view is touched only when an input it depends on
    // has changed.
    if ((dirtyFlags & 0xeL) != 0) {

        this.placeInfoLayout.setVisibility(viewModelCenterUiStateGetValueSuccessViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        TextViewBindingAdapter.setText(this.tvDistance, viewModelDistanceJavaLangString0);
        TextViewBindingAdapter.setText(this.tvLocationAddress, viewModelName);
        TextViewBindingAdapter.setText(this.tvLocationName, viewModelName);
    }
}
/**
 * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x8.
 */
private  long mDirtyFlags = 0xffffffffffffffffL;
/* flag mapping
        flag 0 (0x1L): viewModel.currentPlace
        flag 1 (0x2L): viewModel.centerUiState
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.centerUiState.getValue() != com.alretia.modulemap.ui.commonmap.MapLoadState.SUCCESS
        flag 5 (0x20L): viewModel.centerUiState.getValue() == com.alretia.modulemap.ui.commonmap.MapLoadState.SUCCESS
    flag mapping end*/
}
