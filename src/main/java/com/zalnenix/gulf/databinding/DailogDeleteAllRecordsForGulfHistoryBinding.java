/*
 * Declares the cancel and confirm labels of the clear-all-history dialog as public final fields
 * for callers to use directly. The layout has no variables, so the subclass only finds the two
 * views and passes them to this constructor.
 */
package com.zalnenix.gulf.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for the clear-all-history dialog, with no variables.
 */
public abstract class DailogDeleteAllRecordsForGulfHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  protected DailogDeleteAllRecordsForGulfHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancel, TextView tvSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }
}
