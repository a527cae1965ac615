/*
 * Declares the data-binding holder for one history list item: eight typed views and a
 * GulfItemHistoryViewModel variable. getViewModel returns whatever was last set, and
 * ItemGulfHistoryBindingImpl implements setViewModel to store the model and schedule a rebind that
 * pushes its values into the views.
 */
package com.zalnenix.gulf.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalnenix.gulf.ui.vm.GulfItemHistoryViewModel;

public abstract class ItemGulfHistoryBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardViewIconGulf;

  @NonNull
  public final ConstraintLayout itemRecord;

  @NonNull
  public final ImageView ivGulf;

  @NonNull
  public final ImageView ivGulfHistoryItemEdit;

  @NonNull
  public final RelativeLayout rlGulfHistoryItemEdit;

  @NonNull
  public final TextView tvGulfHistoryTitle;

  @NonNull
  public final TextView tvGulfHistoryUrl;

  @NonNull
  public final TextView tvTimeTitle;

  /**
   * Null until setViewModel is called; it may be set back to null, which the Impl renders with
   * both optional sections GONE and null texts.
   */
  protected GulfItemHistoryViewModel mViewModel;

  protected ItemGulfHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardViewIconGulf, ConstraintLayout itemRecord, ImageView ivGulf,
      ImageView ivGulfHistoryItemEdit, RelativeLayout rlGulfHistoryItemEdit,
      TextView tvGulfHistoryTitle, TextView tvGulfHistoryUrl, TextView tvTimeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardViewIconGulf = cardViewIconGulf;
    this.itemRecord = itemRecord;
    this.ivGulf = ivGulf;
    this.ivGulfHistoryItemEdit = ivGulfHistoryItemEdit;
    this.rlGulfHistoryItemEdit = rlGulfHistoryItemEdit;
    this.tvGulfHistoryTitle = tvGulfHistoryTitle;
    this.tvGulfHistoryUrl = tvGulfHistoryUrl;
    this.tvTimeTitle = tvTimeTitle;
  }

  @Nullable
  public GulfItemHistoryViewModel getViewModel() { return mViewModel; }

  /**
   * Implementations must store the model in mViewModel so getViewModel returns it.
   */
  public abstract void setViewModel(@Nullable GulfItemHistoryViewModel viewModel);
}
