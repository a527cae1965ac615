/*
 * Pushes a GulfItemHistoryViewModel into one history row: three texts and the visibility of two
 * sections. setViewModel and invalidateAll set bits in mDirtyFlags under the object's lock and
 * request a rebind; executeBindings takes and clears those bits, reads the model's five values
 * once, and writes them only if 0x2 or 0x4 was set. A null model leaves every value at its
 * default, so both sections become GONE and the three text views receive null. Changes inside the
 * model are not observed; they appear only after setViewModel or invalidateAll runs again.
 */
package com.zalnenix.gulf.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalnenix.gulf.BR;
import com.zalnenix.gulf.R;
import com.zalnenix.gulf.ui.vm.GulfItemHistoryViewModel;

public class ItemGulfHistoryBindingImpl extends ItemGulfHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These five views are found by id into slots 6 to 10; slots 0 to 5, the root, two private
        // views and the three bound texts, come from binding tags via mapBindings.
        sViewsWithIds.put(R.id.item_record, 6);
        sViewsWithIds.put(R.id.card_view_icon_gulf, 7);
        sViewsWithIds.put(R.id.iv_gulf, 8);
        sViewsWithIds.put(R.id.rl_gulf_history_item_edit, 9);
        sViewsWithIds.put(R.id.iv_gulf_history_item_edit, 10);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Slot 1; VISIBLE only when the model's isShowTitle is true, otherwise GONE.
     */
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Slot 2; VISIBLE only when the model's isTodayTime is true, otherwise GONE.
     */
    @NonNull
    private final TextView mboundView2;

    public ItemGulfHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count, covering indexes 0 to 10 as used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemGulfHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[7]
            , (ConstraintLayout) bindings[6]
            , (ImageView) bindings[8]
            , (ImageView) bindings[10]
            , (RelativeLayout) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // setTag(null) clears the tag each bound view carried for mapBindings.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvGulfHistoryTitle.setTag(null);
        this.tvGulfHistoryUrl.setTag(null);
        this.tvTimeTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means rebind everything; together with 0x2 it makes up the 0x6 mask
                // executeBindings tests.
                mDirtyFlags = 0x4L;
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
     * Only BR.viewModel is accepted; other ids return false, and a non-null value of another type
     * for that id throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((GulfItemHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GulfItemHistoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks a new model; OR keeps a pending 0x4.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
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
            // Snapshot and clear under the lock, so a setViewModel call during the pass sets bits
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelGulfHistoryTitle = null;
        int viewModelIsShowTitleViewVISIBLEViewGONE = 0;
        String viewModelTimeTitle = null;
        boolean viewModelIsTodayTime = false;
        int viewModelIsTodayTimeViewVISIBLEViewGONE = 0;
        String viewModelGulfHistoryUrl = null;
        GulfItemHistoryViewModel viewModel = mViewModel;
        boolean viewModelIsShowTitle = false;

        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // Each getter is called once per pass; with a null model every local keeps its
                    // default false or null.
                    viewModelIsShowTitle = viewModel.isShowTitle();
                    viewModelIsTodayTime = viewModel.isTodayTime();
                    viewModelGulfHistoryUrl = viewModel.getGulfHistoryUrl();
                    viewModelGulfHistoryTitle = viewModel.getGulfHistoryTitle();
                    viewModelTimeTitle = viewModel.getTimeTitle();
                }

            if((dirtyFlags & 0x6L) != 0) {
                if(viewModelIsShowTitle) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModelIsTodayTime) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // Example: isShowTitle true and isTodayTime false give VISIBLE for mboundView1 and
                // GONE for mboundView2.
                viewModelIsShowTitleViewVISIBLEViewGONE = ((viewModelIsShowTitle) ? (View.VISIBLE) : (View.GONE));

                viewModelIsTodayTimeViewVISIBLEViewGONE = ((viewModelIsTodayTime) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // All five writes happen together whenever 0x2 or 0x4 was set, even if only one model
            // value differs.
            this.mboundView1.setVisibility(viewModelIsShowTitleViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(viewModelIsTodayTimeViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.tvGulfHistoryTitle, viewModelGulfHistoryTitle);
            TextViewBindingAdapter.setText(this.tvGulfHistoryUrl, viewModelGulfHistoryUrl);
            TextViewBindingAdapter.setText(this.tvTimeTitle, viewModelTimeTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
