/*
 * Concrete binding for the start and end selection layout; it holds no variables or observable
 * fields. A static id-to-slot table tells mapBindings where to place each view in an 11-slot
 * array. Slot 0 is the root ConstraintLayout. The private constructor casts slots 1 to 10 into the
 * parent constructor's parameters. Binding state is a single dirty-flag word: invalidateAll sets
 * it and requests a rebind, and executeBindings only clears it. So hasPendingBindings is true from
 * construction until the first executeBindings.
 */
package com.alretia.modulemap.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alretia.modulemap.R;

public final class SelectStartAndEndBindingImpl extends SelectStartAndEndBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the array index where mapBindings stores that view. The constructor's
        // casts depend on these indices, so changing a number here means changing the matching
        // cast too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.startPointContainer, 1);
        sViewsWithIds.put(R.id.llStartPoi, 2);
        sViewsWithIds.put(R.id.tvPoiDescStart, 3);
        sViewsWithIds.put(R.id.startPointName, 4);
        sViewsWithIds.put(R.id.tvPoiDescEnd, 5);
        sViewsWithIds.put(R.id.ivArrowStart, 6);
        sViewsWithIds.put(R.id.startPointAddress, 7);
        sViewsWithIds.put(R.id.endPointContainer, 8);
        sViewsWithIds.put(R.id.endPointName, 9);
        sViewsWithIds.put(R.id.ivFavorites, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public SelectStartAndEndBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 11 is one root slot plus the ten ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SelectStartAndEndBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches onFieldChange always returning false, since nothing is
        // observed. The slots are reordered to fit the parent's parameters, for example slot 8
        // (endPointContainer) goes first.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[8]
            , (TextView) bindings[9]
            , (ImageView) bindings[6]
            , (AppCompatImageView) bindings[10]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's layout tag is cleared, and setRootTag then stores this binding on the root so
        // a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this class uses. Any nonzero value makes
                // hasPendingBindings report true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any variableId is accepted and ignored, because the layout declares nothing to bind.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No views are updated here. Clearing the flags is the whole effect.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
