/*
 * Assigns the search activity's three injected fields directly, one static method per field, so
 * each field must be reachable from this package. Each method stores its argument without checks,
 * so a null argument leaves the field null.
 */
package com.zalnenix.gulf.ui.page;

import android.view.inputmethod.InputMethodManager;

import com.zalnenix.gulf.search.SearchEngineProvider;
import com.zalnenix.gulf.ui.view.webview.api.GulfWebViewManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GulfSearchWebActivity_MembersInjector {
  @InjectedFieldSignature("com.zalnenix.gulf.ui.page.GulfSearchWebActivity.searchEngineProvider")
  public static void injectSearchEngineProvider(GulfSearchWebActivity instance,
      SearchEngineProvider searchEngineProvider) {
    instance.searchEngineProvider = searchEngineProvider;
  }

  @InjectedFieldSignature("com.zalnenix.gulf.ui.page.GulfSearchWebActivity.inputMethodManager")
  public static void injectInputMethodManager(GulfSearchWebActivity instance,
      InputMethodManager inputMethodManager) {
    // DaggerAppComponent asks the module for this manager on every injection, while the search
    // engine provider and web view manager come from cached providers shared with other pages.
    instance.inputMethodManager = inputMethodManager;
  }

  @InjectedFieldSignature("com.zalnenix.gulf.ui.page.GulfSearchWebActivity.manager")
  public static void injectManager(GulfSearchWebActivity instance,
      GulfWebViewManager manager) {
    instance.manager = manager;
  }
}
