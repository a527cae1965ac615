/*
 * Declares a data-binding holder that exposes two AppCompatTextView fields and no binding
 * variables; its constructor passes binding setup to ViewDataBinding and stores the two views.
 */
package com.zalnenix.gulf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class GulfHistoryEditPopWindowBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvAddHistoryToFavorite;

  @NonNull
  public final AppCompatTextView tvDeleteHistoryRecord;

  protected GulfHistoryEditPopWindowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvAddHistoryToFavorite,
      AppCompatTextView tvDeleteHistoryRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAddHistoryToFavorite = tvAddHistoryToFavorite;
    this.tvDeleteHistoryRecord = tvDeleteHistoryRecord;
  }
}
