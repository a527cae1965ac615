/*
 * Shows or hides the WebView from one Boolean variable, isLoadingModel: true makes it INVISIBLE,
 * false or null VISIBLE. setIsLoadingModel and invalidateAll set bits in mDirtyFlags under the
 * object's lock and request a rebind; executeBindings takes and clears the bits and writes the
 * visibility only when 0x1 or 0x2 was set. The constructor maps three views, clears two binding
 * tags and forces a first pass.
 */
package com.zalnenix.gulf.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnenix.gulf.BR;
import com.zalnenix.gulf.R;
import com.zalnenix.gulf.ui.view.webview.GulfWebViewTitle;

public class FragmentGulfWebViewBindingImpl extends FragmentGulfWebViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // title is found by id into slot 2; slots 0 and 1, the root and the WebView, are filled by
        // mapBindings from their tags.
        sViewsWithIds.put(R.id.title, 2);
    }

    public FragmentGulfWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentGulfWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (GulfWebViewTitle) bindings[2]
            , (WebView) bindings[1]
            );
        this.constraint.setTag(null);
        this.webview.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2, the rebind-all bit, and schedules the
        // first pass.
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

    /**
     * Any id other than BR.isLoadingModel returns false, so callers can tell it was not taken; a
     * non-null value of another type for that id throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isLoadingModel == variableId) {
            setIsLoadingModel((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsLoadingModel(@Nullable Boolean IsLoadingModel) {
        this.mIsLoadingModel = IsLoadingModel;
        synchronized(this) {
            // 0x1 marks the variable as changed; OR keeps a pending 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isLoadingModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during the pass leaves its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int isLoadingModelViewINVISIBLEViewVISIBLE = 0;
        Boolean isLoadingModel = mIsLoadingModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsLoadingModel = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // Example: setIsLoadingModel(null) leaves dirtyFlags at 0x1, safeUnbox turns null
                // into false, and the WebView becomes VISIBLE.
                androidxDatabindingViewDataBindingSafeUnboxIsLoadingModel = ViewDataBinding.safeUnbox(isLoadingModel);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsLoadingModel) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // hide the web view while loading
                isLoadingModelViewINVISIBLEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxIsLoadingModel) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.webview.setVisibility(isLoadingModelViewINVISIBLEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
