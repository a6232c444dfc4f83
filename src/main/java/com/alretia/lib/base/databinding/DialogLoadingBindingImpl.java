/*
 * Keeps the loading dialog's views in step with a LoadingViewModel through dirty flags. The model
 * itself is observed under local id 4 and its four LiveData under ids 0 to 3 (registered while
 * binding, observed only once a lifecycle owner is set). executeBindings snapshots and clears the
 * flags and updates only the views whose inputs changed: the Lottie view (loop and animation) and
 * the message text with its colour.
 */
package com.alretia.lib.base.databinding;
import com.alretia.lib.base.R;
import com.alretia.lib.base.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
/**
 * Needed for the casts from Object to MutableLiveData of a given type in onFieldChange.
 */
@SuppressWarnings("unchecked")
public class DialogLoadingBindingImpl extends DialogLoadingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Neither includes nor views with ids exist, so mapBindings collects only the three tagged
        // views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.airbnb.lottie.LottieAnimationView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DialogLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the root LinearLayout, 1 the Lottie view and 2 the TextView,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local field ids: 0 to 3 for the four LiveData and 4 for the view model, the same
        // ids onFieldChange switches on.
        super(bindingComponent, root, 5
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the view, so the tag is free again.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.airbnb.lottie.LottieAnimationView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Records this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x20 is part of every mask in executeBindings (0x3f, 0x31, 0x32, 0x34,
                // 0x38), so the next pass re-reads and rewrites every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that every writer of mDirtyFlags holds.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false and nothing is changed.
        if (BR.viewModel == variableId) {
            setViewModel((app.loading.LoadingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable app.loading.LoadingViewModel ViewModel) {
        // Registers the new model under local id 4, so change notifications from it reach
        // onFieldChange case 4.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 matches all four masks 0x31, 0x32, 0x34 and 0x38, so each LiveData is fetched
            // again from the new model and re-registered.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result is what tells the base class that something is dirty and a rebind is
        // needed; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelAnimationRes((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModel((app.loading.LoadingViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelState, int fieldId) {
        // Only fieldId BR._all (0) marks state dirty; notifications for any other property id are
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Flag 0x2 alone fails the state, animation and message masks, so only the
                    // colour is read again and reapplied.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAnimationRes(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAnimationRes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets the same flag as setViewModel, so a change reported by the model itself re-reads all
     * four LiveData.
     */
    private boolean onChangeViewModel(app.loading.LoadingViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh flags for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null or 0, so with no model the views receive a null state, a null
        // animation, null text and colour 0.
        java.lang.Boolean viewModelStateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelState = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelColorGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelColor = null;
        java.lang.Integer viewModelColorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelAnimationRes = null;
        java.lang.Integer viewModelAnimationResGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessage = null;
        java.lang.String viewModelMessageGetValue = null;
        // The field is read once, so a setViewModel call during this pass cannot mix values from
        // two models.
        app.loading.LoadingViewModel viewModel = mViewModel;

        // 0x3f covers all six flags, so the read phase is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is state (0x1), model (0x10) and full invalidate (0x20); a colour-only change
            // (0x2) gives 0x2 & 0x31 = 0 and skips this block.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelState = viewModel.getState();
                    }
                    // Called even with null, so a null model or null LiveData drops any earlier
                    // observer on id 0.
                    updateLiveDataRegistration(0, viewModelState);


                    if (viewModelState != null) {
                        // read viewModel.state.getValue()
                        viewModelStateGetValue = viewModelState.getValue();
                    }
            }
            // 0x32 is colour (0x2) plus model and full invalidate.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.color
                        viewModelColor = viewModel.getColor();
                    }
                    updateLiveDataRegistration(1, viewModelColor);


                    // A null LiveData or a null value makes safeUnbox yield 0, which setTextColor
                    // applies as a fully transparent colour.
                    if (viewModelColor != null) {
                        // read viewModel.color.getValue()
                        viewModelColorGetValue = viewModelColor.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.color.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelColorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelColorGetValue);
            }
            // 0x34 is the animation resource (0x4) plus model and full invalidate.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.animationRes
                        viewModelAnimationRes = viewModel.getAnimationRes();
                    }
                    updateLiveDataRegistration(2, viewModelAnimationRes);


                    if (viewModelAnimationRes != null) {
                        // read viewModel.animationRes.getValue()
                        viewModelAnimationResGetValue = viewModelAnimationRes.getValue();
                    }
            }
            // 0x38 is the message (0x8) plus model and full invalidate.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.getMessage();
                    }
                    updateLiveDataRegistration(3, viewModelMessage);


                    if (viewModelMessage != null) {
                        // read viewModel.message.getValue()
                        viewModelMessageGetValue = viewModelMessage.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

            app.loading.LottieBindingsKt.setLottieLoopByState(this.mboundView1, viewModelStateGetValue);
        }
        // Each write uses the same mask as its read block, so a view is set only from values read
        // in this pass; with 0x4 alone only the animation is replaced.
        if ((dirtyFlags & 0x34L) != 0) {
            // api target 1

            app.loading.LottieBindingsKt.setLottieRawRes(this.mboundView1, viewModelAnimationResGetValue);
        }
        // The text is written from the message value, which is null when the model or its LiveData
        // is absent.
        if ((dirtyFlags & 0x38L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelMessageGetValue);
        }
        // The colour comes from the unboxed value, so it is 0 whenever the colour block ran
        // without a value.
        if ((dirtyFlags & 0x32L) != 0) {
            // api target 1

            this.mboundView2.setTextColor(androidxDatabindingViewDataBindingSafeUnboxViewModelColorGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.state
        flag 1 (0x2L): viewModel.color
        flag 2 (0x4L): viewModel.animationRes
        flag 3 (0x8L): viewModel.message
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
