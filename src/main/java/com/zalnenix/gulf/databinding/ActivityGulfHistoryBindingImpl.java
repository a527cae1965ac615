/*
 * Turns the hasData variable into visibility on two views. setHasData stores the value and a dirty
 * bit, requestRebind schedules executeBindings, and that pass either shows the list and hides the
 * empty note or does the reverse. mDirtyFlags is shared between the setters and the pass, and
 * every method that reads or writes it does so under the object's lock.
 */
package com.zalnenix.gulf.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnenix.gulf.R;
import com.zalnenix.gulf.BR;

/**
 * Binding of R.layout.activity_gulf_history. Bit 0x1 marks hasData changed, 0x2 a full invalidate:
 * the list shows when hasData is true, the empty note when it is false.
 */
public class ActivityGulfHistoryBindingImpl extends ActivityGulfHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 and 4 of the bindings array take the views reached by id. Slots 0 to 2 (the
        // root, the list and the empty note) are filled by mapBindings from their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_gulf_history_back, 3);
        sViewsWithIds.put(R.id.tv_clear_recoding_data, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    public ActivityGulfHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityGulfHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rcGulfHistory.setTag(null);
        setRootTag(root);
        // Makes the first pass run even if setHasData is never called; hasData is then null, so
        // the note shows and the list hides.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false; a non-Boolean passed for hasData fails the cast.
        if (BR.hasData == variableId) {
            setHasData((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHasData(@Nullable Boolean HasData) {
        // The value is stored before bit 0x1 is raised, so a pass that sees the bit reads the new
        // value.
        this.mHasData = HasData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hasData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock means a setter running
            // mid-pass raises a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int hasDataViewVISIBLEViewGONE = 0;
        int hasDataViewGONEViewVISIBLE = 0;
        if ((dirtyFlags & 0x3L) != 0) {
                // Either bit 0x1 or bit 0x2 triggers this. safeUnbox maps null to false, so true
                // gives list VISIBLE and note GONE, while null or false gives the reverse.
                boolean androidxDatabindingViewDataBindingSafeUnboxHasData = ViewDataBinding.safeUnbox(mHasData);
                hasDataViewVISIBLEViewGONE = androidxDatabindingViewDataBindingSafeUnboxHasData ? View.VISIBLE : View.GONE;
                hasDataViewGONEViewVISIBLE = androidxDatabindingViewDataBindingSafeUnboxHasData ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.rcGulfHistory.setVisibility(hasDataViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(hasDataViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
