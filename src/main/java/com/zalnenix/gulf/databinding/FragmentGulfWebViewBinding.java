/*
 * Declares the data-binding holder for a layout with a constraint root, a GulfWebViewTitle and a
 * WebView, plus one Boolean variable; FragmentGulfWebViewBindingImpl fills the view fields and
 * applies the variable.
 */
package com.zalnenix.gulf.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalnenix.gulf.ui.view.webview.GulfWebViewTitle;

public abstract class FragmentGulfWebViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final GulfWebViewTitle title;

  @NonNull
  public final WebView webview;

  /**
   * May be null; bindings treat null like false.
   */
  @Nullable
  protected Boolean mIsLoadingModel;

  protected FragmentGulfWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraint, GulfWebViewTitle title, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraint = constraint;
    this.title = title;
    this.webview = webview;
  }
}
