/*
 * Declares the search page's URL field, favourites list, and clear and search icons as public
 * final fields that callers use directly. With no layout variables, the subclass only locates
 * these four views and passes them to this constructor.
 */
package com.zalnenix.gulf.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for the search / URL page, with no variables.
 */
public abstract class ActivityGulfSearchWebBinding extends ViewDataBinding {
  @NonNull
  public final EditText edGulfUrl;

  @NonNull
  public final RecyclerView favList;

  @NonNull
  public final ImageView ivClearEdText;

  @NonNull
  public final ImageView ivGulfWebSearch;

  protected ActivityGulfSearchWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edGulfUrl, RecyclerView favList, ImageView ivClearEdText, ImageView ivGulfWebSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edGulfUrl = edGulfUrl;
    this.favList = favList;
    this.ivClearEdText = ivClearEdText;
    this.ivGulfWebSearch = ivGulfWebSearch;
  }
}
