/*
 * Declares the history page's back label, list and clear label as public final fields that callers
 * use directly, plus the hasData variable. The subclass setter stores into mHasData, which
 * getHasData returns unchanged.
 */
package com.zalnenix.gulf.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for the history page; the variable hasData switches between the list and the
 * empty note.
 */
public abstract class ActivityGulfHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivGulfHistoryBack;

  @NonNull
  public final RecyclerView rcGulfHistory;

  @NonNull
  public final TextView tvClearRecodingData;

  /**
   * Null until setHasData is called; as a boxed Boolean, null stays distinct from false here.
   */
  @Nullable
  protected Boolean mHasData;

  protected ActivityGulfHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivGulfHistoryBack, RecyclerView rcGulfHistory, TextView tvClearRecodingData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGulfHistoryBack = ivGulfHistoryBack;
    this.rcGulfHistory = rcGulfHistory;
    this.tvClearRecodingData = tvClearRecodingData;
  }

  public abstract void setHasData(@Nullable Boolean hasData);

  @Nullable
  public Boolean getHasData() {
    return mHasData;
  }
}
